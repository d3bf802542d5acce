/*
 * Builds and shows a full-screen about popup over a BaseActivity, filled with the app's version
 * name and the hotline contact details read from user preferences. showAboutBox inflates the
 * layout and fills it through setVersionNumber and setHotLine. It then shows the popup and wires
 * up a close button and two views that open web pages in a browser. The shown popup is held in one
 * field, which dismissPopup clears and isActive checks, so at most one popup is tracked at a time.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.models.Hotline;
import hu.wellera.lukapp.util.StringUtils;

public class AboutService {
    private final ProgressPopupService progressPopupService;
    private final LogService logService;
    private final UserPreferencesService userPreferencesService;
    /**
     * Set only by showAboutBox and reset to null by dismissPopup; non-null means a popup is
     * currently tracked as shown.
     */
    private PopupWindow popup;

    public AboutService(ProgressPopupService progressPopupService, UserPreferencesService userPreferencesService, LogService logService) {
        this.progressPopupService = progressPopupService;
        this.userPreferencesService = userPreferencesService;
        this.logService = logService;
    }

    public void showAboutBox(BaseActivity activity) {
        // Nothing is shown and no state changes when the activity reports immersive mode.
        if (!activity.isImmersive()) {
            // Any earlier popup is dismissed first, so replacing the field never loses track of a
            // window still on screen.
            dismissPopup();
            LayoutInflater inflater = activity.getLayoutInflater();
            View popupView = inflater.inflate(R.layout.about_popup, null);
            // Hides the progress popup so it is not left showing behind the about box.
            progressPopupService.dismissProgressBar();

            View closeButton = popupView.findViewById(R.id.about_close);
            setVersionNumber(activity, popupView);
            setHotLine(popupView);
            popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
            closeButton.setOnClickListener(v -> dismissPopup());
            TextView privacyPolicy = popupView.findViewById(R.id.privacyPolicy);
            privacyPolicy.setOnClickListener(v ->
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fuel-partner.example/jogi_nyilatkozatok")))
            );
            ImageView wellera = popupView.findViewById(R.id.wellera);
            wellera.setOnClickListener(v ->
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-developer.example/")))
            );
        }
    }

    /**
     * The email text is always set. The phone row is hidden when StringUtils reports the number
     * blank and made visible otherwise, so a reused layout never shows a stale number.
     */
    private void setHotLine(View popupView) {
        Hotline hotline = userPreferencesService.getHotLine();
        TextView emailTextView = popupView.findViewById(R.id.emailTextView);
        emailTextView.setText(hotline.getHotlineEmail());

        LinearLayout hotline_phone_num_container = popupView.findViewById(R.id.hotline_phone_num_container);
        TextView phoneTextView = popupView.findViewById(R.id.phoneTextView);
        String hotlinePhoneNumber = hotline.getHotlinePhoneNumber();

        if (StringUtils.isBlank(hotlinePhoneNumber)) {
            hotline_phone_num_container.setVisibility(View.GONE);
        } else {
            phoneTextView.setText(hotlinePhoneNumber);
            hotline_phone_num_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads versionName for this app's own package. If the lookup throws, the failure is logged
     * and the text view keeps whatever the layout gave it.
     */
    private void setVersionNumber(BaseActivity activity, View popupView) {
        TextView versionNumber = popupView.findViewById(R.id.about_version);
        try {
            versionNumber.setText(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            logService.logException(this, e);
        }
    }

    /**
     * Does nothing when no popup is held. Clearing the field after dismissing makes isActive
     * return false and turns a second call into a no-op.
     */
    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public boolean isActive() {
        return popup != null;
    }
}
