/*
 * Shows a full-screen help popup that lists the entries of a Help through HelpAdapter and fills in
 * the hotline contact details kept in user preferences. The one open popup is held in a field.
 * showHelp dismisses any earlier popup before it builds a new one, and dismissHelp closes it and
 * clears the field. isHelpActive reports whether that field is set. A help popup is never opened
 * over an activity that reports itself as immersive.
 */
package hu.wellera.lukapp.dagger.services;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.adapters.HelpAdapter;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.Hotline;
import hu.wellera.lukapp.util.StringUtils;

public class HelpService {

    /**
     * Holds the help popup that is open right now, or null when none is showing; dismissHelp and
     * isHelpActive both depend on this.
     */
    private PopupWindow helpPopup;
    private final ProgressPopupService progressPopupService;
    private final UserPreferencesService userPreferencesService;

    public HelpService(final ProgressPopupService progressPopupService, final UserPreferencesService userPreferencesService) {
        this.userPreferencesService = userPreferencesService;
        this.progressPopupService = progressPopupService;
    }

    public void showHelp(BaseActivity activity, final Help help) {
        showHelp(activity, help, false);
    }

    public void showHelp(final BaseActivity activity, final Help help, final boolean showContactUs) {

        // When the activity is immersive, nothing is shown and any help popup already open stays
        // as it is.
        if (activity.isImmersive()) return;

        // The old popup is closed first so the field never drops its reference to a window that is
        // still showing.
        dismissHelp();

        final LayoutInflater inflater = activity.getLayoutInflater();
        // Inflate a custom view using layout inflater
        View view = inflater.inflate(R.layout.help_popup, null);

        // The progress popup is hidden so it is not left behind the full-screen help.
        progressPopupService.dismissProgressBar();

        LinearLayout contactUsLayout = view.findViewById(R.id.contactUsLayout);
        // The contact-us section shows only when the flag is true; the two-argument overload
        // always passes false.
        contactUsLayout.setVisibility(showContactUs ? View.VISIBLE : View.GONE);

        setHotLine(view);

        final View closeButton = view.findViewById(R.id.help_close_button);

        RecyclerView helpListView = view.findViewById(R.id.help_items);
        HelpAdapter helpAdapter = new HelpAdapter(activity, help);

        helpListView.setAdapter(helpAdapter);
        helpListView.setLayoutManager(new LinearLayoutManager(activity));

        // The close button listener calls dismissHelp rather than the popup's own dismiss, so the
        // field is cleared and isHelpActive turns false.
        helpPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Show the popup window. Which view you pass in doesn't matter, it is only used for the window token
        helpPopup.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);

        // Listener for dismissing the popup window
        closeButton.setOnClickListener(closedView -> dismissHelp());

    }

    public void dismissHelp() {
        if (helpPopup != null) {
            helpPopup.dismiss();
            // The field is reset so a second call does nothing and isHelpActive returns false.
            helpPopup = null;
        }
    }

    public boolean isHelpActive(){
        return helpPopup != null;
    }

    private void setHotLine(final View view) {
        final Hotline hotline = userPreferencesService.getHotLine();

        final TextView emailTextView = view.findViewById(R.id.emailTextView);
        emailTextView.setText(hotline.getHotlineEmail());

        LinearLayout phoneLayoutContainer = view.findViewById(R.id.phone_num_container);
        TextView phoneTextView = view.findViewById(R.id.phoneTextView);

        // The whole phone row is hidden when the number is blank; the email text is set in every
        // case, even when it is empty.
        if (StringUtils.isBlank(hotline.getHotlinePhoneNumber())) {
            phoneLayoutContainer.setVisibility(View.GONE);
        } else {
            phoneTextView.setText(hotline.getHotlinePhoneNumber());
            phoneLayoutContainer.setVisibility(View.VISIBLE);
        }
    }
}
