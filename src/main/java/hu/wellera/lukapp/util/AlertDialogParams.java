/*
 * Holds every setting needed to show an alert dialog: text given directly or as resource ids,
 * icon, button labels and visibility, click listeners, selectable items, a custom view and a
 * theme. Instances come from AlertDialogParamsBuilder.build, which passes its current values to
 * the package-private constructor. Every value is fixed once built except the context, which
 * setActivity can replace. No code here chooses between the direct text and resource id forms;
 * that choice belongs to whatever reads the getters.
 */
package hu.wellera.lukapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import hu.wellera.lukapp.activity.BaseActivity;

public class AlertDialogParams {

    /**
     * Names which of the ok and cancel buttons the dialog should offer; the builder starts from
     * ok, and none means neither.
     */
    public enum VisibleButtons {
        ok,
        ok_cancel,
        cancel,
        none
    }

    private final CharSequence message;
    private final int messageResourceId;
    private final int titleResourceId;
    private final int iconResourceId;
    private final boolean cancelable;
    private final int okResourceId;
    private final int cancelResourceId;
    private final CharSequence title;
    private final View view;
    private final DialogInterface.OnClickListener okListener;
    private final DialogInterface.OnClickListener cancelListener;
    private final DialogInterface.OnClickListener itemsSelectedListener;
    private final VisibleButtons visibleButtons;
    /**
     * The only non-final field, so a params object can be kept and pointed at another Context
     * through setActivity; the constructor takes a BaseActivity, but the field and setter accept
     * any Context.
     */
    private Context activity;
    private final CharSequence[] selectableItems;
    private final int theme;

    public Context getActivity() {
        return activity;
    }

    public void setActivity(Context activity) {
        this.activity = activity;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Package-private, so code outside this package gets instances through the builder; the
     * parameter order differs from the field order, so a new argument must go into the same slot
     * here and in AlertDialogParamsBuilder.build.
     */
    AlertDialogParams(BaseActivity activity, VisibleButtons visibleButtons, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
                      DialogInterface.OnClickListener itemsSelectedListener, CharSequence message, int messageResourceId, int titleResourceId,
                      CharSequence title, CharSequence[] selectableItems, int iconResourceId, boolean cancelable, int okResourceId, int cancelResourceId, View view, int theme) {
        this.activity = activity;
        this.visibleButtons = visibleButtons;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.itemsSelectedListener = itemsSelectedListener;
        this.message = message;
        this.messageResourceId = messageResourceId;
        this.titleResourceId = titleResourceId;
        this.selectableItems = selectableItems;
        this.iconResourceId = iconResourceId;
        this.cancelable = cancelable;
        this.okResourceId = okResourceId;
        this.cancelResourceId = cancelResourceId;
        this.view = view;
        this.theme = theme;
        this.title = title;

    }

    public int getTheme() {
        return theme;
    }

    public VisibleButtons getVisibleButtons() {
        return visibleButtons;
    }

    public DialogInterface.OnClickListener getOkListener() {
        return okListener;
    }

    public DialogInterface.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public int getMessageResourceId() {
        return messageResourceId;
    }

    public CharSequence getMessage() {
        return message;
    }

    public int getTitleResourceId() {
        return titleResourceId;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public int getOkResourceId() {
        return okResourceId;
    }

    public int getCancelResourceId() {
        return cancelResourceId;
    }

    /**
     * Returns the stored array itself, so changing its elements also changes what this object
     * reports.
     */
    public CharSequence[] getSelectableItems() {
        return selectableItems;
    }

    public DialogInterface.OnClickListener getItemsSelectedListener() {
        return itemsSelectedListener;
    }

    public View getView() {
        return view;
    }

}
