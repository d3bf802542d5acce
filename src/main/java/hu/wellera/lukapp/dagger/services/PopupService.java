/*
 * Shows two kinds of UI: AlertDialogs assembled from AlertDialogParams, and full-screen
 * PopupWindows such as the fueling summary. Dialogs that cannot be cancelled are treated as modal.
 * Only the newest is kept, and creating another dismisses the previous one if it is still showing.
 * PopupWindows are tracked in a synchronized list, so callers can ask whether any is open and
 * dismiss them all at once. Windows created elsewhere join the list through registerPopup and
 * leave through unregister.
 */
package hu.wellera.lukapp.dagger.services;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.models.PaymentStatus;
import hu.wellera.lukapp.util.AlertDialogParams;
import hu.wellera.lukapp.util.DataHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PopupService {

    private static final String TAG = "hu.wellera.lukapp.dagger.services.PopupService";
    /**
     * Holds the windows registered since the last dismissPopups. An entry stays until
     * dismissPopups or unregister removes it, even if the window was closed another way.
     */
    private final List<PopupWindow> popupWindows = Collections.synchronizedList(new ArrayList<>());
    private final LogService logService;

    /**
     * The last non-cancelable dialog created here. The reference is kept after dismissal and
     * replaced by the next one.
     */
    private AlertDialog modalAlertDialog;

    public PopupService(LogService logService) {
        this.logService = logService;
    }

    public void showAlert(AlertDialogParams alertDialogParams) {
        createAlert(alertDialogParams).show();
    }

    private AlertDialog createAlert(AlertDialogParams alertDialogParams) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(alertDialogParams.getActivity(), alertDialogParams.getTheme())
                .setIcon(alertDialogParams.getIconResourceId())
                .setCancelable(alertDialogParams.isCancelable());

        // A title resource id above zero wins over the string title; a blank or null string sets
        // no title.
        if (alertDialogParams.getTitleResourceId() > 0) {
            alertDialogBuilder.setTitle(alertDialogParams.getTitleResourceId());
        } else if (StringUtils.isNotBlank(alertDialogParams.getTitle())) {
            alertDialogBuilder.setTitle(alertDialogParams.getTitle());
        }
        setVisibleButtonsForDialog(alertDialogParams, alertDialogBuilder);
        setSelectableItemsOrMessageForDialog(alertDialogParams, alertDialogBuilder);
        setViewForDialog(alertDialogParams, alertDialogBuilder);

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Dismisses the previous modal before replacing it, so at most one modal dialog opened
        // through this class is left on screen.
        if (!alertDialogParams.isCancelable()) {
            hideModalAlertDialog();
            modalAlertDialog = alertDialog;
        }
        return alertDialog;
    }

    public void hideModalAlertDialog() {
        if (modalAlertDialog != null && modalAlertDialog.isShowing()) {
            modalAlertDialog.dismiss();
        }
    }

    private void setViewForDialog(AlertDialogParams alertDialogParams, AlertDialog.Builder alertDialogBuilder) {
        if (alertDialogParams.getView() != null) {
            alertDialogBuilder.setView(alertDialogParams.getView());
        }
    }

    private void setSelectableItemsOrMessageForDialog(AlertDialogParams alertDialogParams, AlertDialog.Builder alertDialogBuilder) {
        // Selectable items take precedence and suppress any message. Otherwise a message resource
        // id above zero wins over the string, and an empty or null message adds nothing.
        if (alertDialogParams.getSelectableItems() != null && alertDialogParams.getSelectableItems().length > 0) {
            alertDialogBuilder.setItems(alertDialogParams.getSelectableItems(), alertDialogParams.getItemsSelectedListener());
        } else if (alertDialogParams.getMessageResourceId() > 0) {
            alertDialogBuilder.setMessage(alertDialogParams.getMessageResourceId());
        } else if (!StringUtils.isEmpty(alertDialogParams.getMessage())) {
            alertDialogBuilder.setMessage(alertDialogParams.getMessage());
        }
    }

    private void setVisibleButtonsForDialog(AlertDialogParams alertDialogParams, AlertDialog.Builder alertDialogBuilder) {
        // Adds a positive button, a negative button or both, with their resource labels and
        // listeners. A value with no case here adds no button.
        switch (alertDialogParams.getVisibleButtons()) {
            case ok:
                alertDialogBuilder.setPositiveButton(alertDialogParams.getOkResourceId(), alertDialogParams.getOkListener());
                break;
            case cancel:
                alertDialogBuilder.setNegativeButton(alertDialogParams.getCancelResourceId(), alertDialogParams.getCancelListener());
                break;
            case ok_cancel:
                alertDialogBuilder.setPositiveButton(alertDialogParams.getOkResourceId(), alertDialogParams.getOkListener());
                alertDialogBuilder.setNegativeButton(alertDialogParams.getCancelResourceId(), alertDialogParams.getCancelListener());
                break;
        }
    }

    public void showFuelingCompleted(BaseActivity activity, PaymentStatus paymentStatus) {
        try {
            // Closes any tracked popups first so the summary is the only one on screen.
            dismissPopups();
            View popupView = createPopupView(activity, R.layout.popup_fueling_completed);
            Button closeLayout = popupView.findViewById(R.id.fueling_summary_close);

            TextView litersText = popupView.findViewById(R.id.fueling_summary_liters);
            TextView pricePerLiterText = popupView.findViewById(R.id.fueling_summary_price_per_liter);
            TextView productNameText = popupView.findViewById(R.id.fueling_summary_product_name);
            TextView returnedAmountText = popupView.findViewById(R.id.fueling_summary_returned_amount);
            TextView paidAmountText = popupView.findViewById(R.id.fueling_summary_paid_amount);
            TextView depositText = popupView.findViewById(R.id.fueling_summary_deposit);
            TextView simplePayIdText = popupView.findViewById(R.id.fueling_summary_simplepay_id);

            simplePayIdText.setText(paymentStatus.getSimplePayId());

            // Every money amount uses the same suffix: a space plus the converted currency of the
            // refuel data. Liters get "l", and the unit price also gets "/l".
            String priceSuffix = " " + DataHelper.convertCurrency(paymentStatus.getRefuelData().getCurrency());
            depositText.setText(paymentStatus.getLiftedAmount() + priceSuffix);
            paidAmountText.setText(paymentStatus.getRefuelData().getPrice() + priceSuffix);
            returnedAmountText.setText(paymentStatus.getReturnedAmount() + priceSuffix);
            productNameText.setText(paymentStatus.getUiProductName());
            pricePerLiterText.setText(paymentStatus.getRefuelData().getPricePerLiter() + priceSuffix + "/l");
            litersText.setText(paymentStatus.getRefuelData().getLiter() + "l");

            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
            // Registered only after showAtLocation returns, so a failed show leaves nothing in the
            // list.
            popupWindows.add(popupWindow);
            // Close dismisses every tracked popup, not just this summary, and empties the list.
            closeLayout.setOnClickListener(view -> dismissPopups());
        } catch (Exception e) {
            // Any failure, such as paymentStatus having no refuel data, is logged instead of
            // thrown. By then the earlier popups have already been dismissed.
            logService.logException(this, e);
        }
    }

    protected View createPopupView(BaseActivity activity, int resourceId) {
        // Inflates with a null parent, so layout parameters on the layout's root are not applied;
        // the window size comes from the PopupWindow constructor instead.
        return activity.getLayoutInflater().inflate(resourceId, null);
    }

    public boolean hasAnyPopupActive() {
        // Reflects only the tracked list, not whether the windows are still on screen.
        return !popupWindows.isEmpty();
    }

    public void dismissPopups() {
        // Each dismiss is attempted separately so one failing window does not stop the others, and
        // the list is cleared afterwards either way.
        for (PopupWindow window : popupWindows) {
            try {
                window.dismiss();
            } catch (Exception e) {
                //Ignore.
            }
        }
        popupWindows.clear();
    }

    public void registerPopup(PopupWindow popupWindow) {
        popupWindows.add(popupWindow);
    }

    public void unregister(PopupWindow popupWindow) {
        popupWindows.remove(popupWindow);
    }
}
