/*
 * Shows three kinds of overlay for an activity: an AlertDialog assembled from an AlertDialogParams
 * bundle, a full-screen progress popup, and a full-screen prompt asking the user to rate the app.
 * The progress popup is tracked in one field, so each new one first dismisses the previous one,
 * and dismissProgressBar closes whichever is current. The rate prompt is kept in its own field so
 * callers can ask whether it is on screen. Its buttons record the user's choice through the
 * preferences service, and setup failures go to the log service.
 */
package hu.wellera.lukapp.dagger.services;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.util.AlertDialogParams;
import hu.wellera.lukapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgressPopupService {

    private final UserPreferencesService userPreferencesService;
    private final LogService logService;
    /**
     * Progress popup currently on screen, or null; at most one is tracked at a time.
     */
    private PopupWindow lastProgressPopup;
    /**
     * Rate prompt last created by showRateApplication; it stays set after dismissal, so visibility
     * must be checked with isShowing rather than null.
     */
    private PopupWindow ratePopupWindow;

    public ProgressPopupService(UserPreferencesService userPreferencesService, LogService logService) {
        this.userPreferencesService = userPreferencesService;
        this.logService = logService;
    }

    public void showAlert(AlertDialogParams dialogParams) {
        createAlert(dialogParams).show();
    }

    /**
     * Builds the dialog without showing it. The icon and cancelable flag are always set and the
     * title only for a positive resource id; then buttons, body and custom view are added in that
     * order.
     */
    private AlertDialog createAlert(AlertDialogParams dialogParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogParams.getActivity())
                .setIcon(dialogParams.getIconResourceId())
                .setCancelable(dialogParams.isCancelable());
        // A title resource id of 0 or below means no title.
        if (dialogParams.getTitleResourceId() > 0) {
            builder.setTitle(dialogParams.getTitleResourceId());
        }

        setVisibleButtonsForDialog(dialogParams, builder);
        setSelectableItemsOrMessageForDialog(dialogParams, builder);
        setViewForDialog(dialogParams, builder);
        return builder.create();
    }

    /**
     * Picks one body. A non-empty item list wins over a message resource id, which wins over a
     * plain message string; with none of them the dialog has no body. Example: an empty item array
     * with message resource id 5 shows that message.
     */
    private void setSelectableItemsOrMessageForDialog(AlertDialogParams dialogParams, AlertDialog.Builder builder) {
        if (dialogParams.getSelectableItems() != null && dialogParams.getSelectableItems().length > 0) {
            builder.setItems(dialogParams.getSelectableItems(), dialogParams.getItemsSelectedListener());
        } else if (dialogParams.getMessageResourceId() > 0) {
            builder.setMessage(dialogParams.getMessageResourceId());
        } else if (!StringUtils.isEmpty(dialogParams.getMessage())) {
            builder.setMessage(dialogParams.getMessage());
        }
    }

    /**
     * The custom view is set on the same builder as the body chosen above, so it is added
     * alongside that body rather than replacing it.
     */
    private void setViewForDialog(AlertDialogParams dialogParams, AlertDialog.Builder builder) {
        if (dialogParams.getView() != null) {
            builder.setView(dialogParams.getView());
        }
    }

    /**
     * ok adds only a positive button, cancel only a negative one, and ok_cancel both; any value
     * not matched here leaves the dialog without buttons.
     */
    private void setVisibleButtonsForDialog(AlertDialogParams dialogParams, AlertDialog.Builder builder) {
        switch (dialogParams.getVisibleButtons()) {
            case ok:
                builder.setPositiveButton(dialogParams.getOkResourceId(), dialogParams.getOkListener());
                break;
            case cancel:
                builder.setNegativeButton(dialogParams.getCancelResourceId(), dialogParams.getCancelListener());
                break;
            case ok_cancel:
                builder.setPositiveButton(dialogParams.getOkResourceId(), dialogParams.getOkListener());
                builder.setNegativeButton(dialogParams.getCancelResourceId(), dialogParams.getCancelListener());
                break;
        }
    }

    public void showProgressBar(BaseActivity activity) {
        showProgressBarWithVersionInfo(activity, false);
    }

    /**
     * Replaces any current progress popup with a new full-screen one. showAppVersion only toggles
     * the visibility of the version label, which is filled in either way. Any exception is
     * swallowed without logging.
     */
    public void showProgressBarWithVersionInfo(BaseActivity context, boolean showAppVersion) {
        try {
            // Dismissing first keeps lastProgressPopup pointing at the only popup on screen;
            // without it the old popup would stay open with no reference left to close it.
            dismissProgressBar();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.progress_bar_popup, null);

            TextView appVersionTv = popupView.findViewById(R.id.tvVersion);
            // If the package lookup fails, the label keeps its layout text and default visibility,
            // and the popup is still shown.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersionTv.setText(packageInfo.versionName);
                // INVISIBLE rather than GONE keeps the label's space, so the layout looks the same
                // with or without the version.
                appVersionTv.setVisibility(showAppVersion ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception ignored) {
            }

            // The fourth argument, false, makes the popup non-focusable.
            PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    false);
            // Stored before showing, so dismissProgressBar can reach it as soon as it is on
            // screen.
            lastProgressPopup = popupWindow;
            popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.CENTER, 0, 0);
            // Ids of the ten bar segments in the layout; each one is faded by the loop below.
            List<Integer> rectangleIds = new ArrayList<Integer>();
            rectangleIds.add(R.id.progress_bar_item);
            rectangleIds.add(R.id.progress_bar_item2);
            rectangleIds.add(R.id.progress_bar_item3);
            rectangleIds.add(R.id.progress_bar_item4);
            rectangleIds.add(R.id.progress_bar_item5);
            rectangleIds.add(R.id.progress_bar_item6);
            rectangleIds.add(R.id.progress_bar_item7);
            rectangleIds.add(R.id.progress_bar_item8);
            rectangleIds.add(R.id.progress_bar_item9);
            rectangleIds.add(R.id.progress_bar_item10);

            // Each segment's alpha is raised by 0.1 over 100 ms, all at the same time; a segment
            // starting at alpha 0.5 ends at 0.6.
            for (Integer rectId : rectangleIds) {
                popupView.findViewById(rectId).animate().alphaBy(0.1f).setDuration(100).start();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Clears the field in every branch except when dismiss throws, in which case the popup stays
     * referenced.
     */
    public void dismissProgressBar() {
        if (lastProgressPopup != null && lastProgressPopup.isShowing()) {
            try {
                lastProgressPopup.dismiss();
                lastProgressPopup = null;
            } catch (Exception e) {

            }
        } else {
            lastProgressPopup = null;
        }
    }

    // use to get a pop-up view
    private View getPopupView(BaseActivity context, int layoutResId) {
        return context.getLayoutInflater().inflate(layoutResId, null);
    }

    /**
     * Shows the full-screen rate prompt over anchorView's window and wires its three buttons.
     * Later only closes it; never closes it and sets the never-rate preference; rate closes it,
     * sets the same preference and opens the store listing. Exceptions during setup are logged,
     * not thrown.
     */
    public void showRateApplication(BaseActivity context, View anchorView) {
        try {
            View popupView = getPopupView(context, R.layout.rate_app_popup);

            Button rateAppLaterBtn = popupView.findViewById(R.id.rateAppLaterButton);
            Button rateAppNeverBtn = popupView.findViewById(R.id.rateAppNeverButton);
            Button rateAppRateBtn = popupView.findViewById(R.id.rateAppRateButton);
            ratePopupWindow = new PopupWindow(
                    popupView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            ratePopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

            rateAppLaterBtn.setOnClickListener(view -> ratePopupWindow.dismiss());
            rateAppNeverBtn.setOnClickListener(view -> {
                ratePopupWindow.dismiss();
                userPreferencesService.setNeverRateApp(true);
            });
            // The store app link is tried first; when no activity can handle it, startActivity
            // throws ActivityNotFoundException and the web page link is opened instead.
            rateAppRateBtn.setOnClickListener(view -> {
                ratePopupWindow.dismiss();
                userPreferencesService.setNeverRateApp(true);
                try {
                    context.startActivity(rateIntentForUrl("market://details"));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
                }
            });

        } catch (Exception e) {
            logService.logException(this, e);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "hu.wellera.lukapp")));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21; older releases use the deprecated
        // clear-when-task-reset flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * True only while the prompt exists and is showing.
     */
    public boolean isRatePopupVisible() {
        return getRatePopupWindow() != null && getRatePopupWindow().isShowing();
    }

    public PopupWindow getRatePopupWindow() {
        return ratePopupWindow;
    }
}
