/*
 * Collects alert dialog settings through chained setters, each of which stores one value and
 * returns the same builder, and turns them into an AlertDialogParams in build. Unset values keep
 * the defaults below: info icon, ok and cancel string labels, not cancelable, only the ok button,
 * zero resource ids and theme, and null listeners, text, items and view. build can be called more
 * than once; each call makes a new params object from the values current at that moment, and all
 * of them share the same listener, view and array references.
 */
package hu.wellera.lukapp.util;

import android.content.DialogInterface;
import android.view.View;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;

public class AlertDialogParamsBuilder {

    /**
     * Drawable ids meant for setIconResourceId; INFO_ICON is also the default icon.
     */
    public static final int ERROR_ICON = R.drawable.dialog_error;
    public static final int WARNING_ICON = R.drawable.dialog_warning;
    public static final int INFO_ICON = R.drawable.dialog_info;


    private final BaseActivity activity;
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener itemsSelectedListener;
    private View view;
    private CharSequence[] selectableItems;
    private CharSequence message;
    private CharSequence title;
    /**
     * No initializer, so the theme stays 0 unless setTheme is called.
     */
    private int theme;

    /**
     * Zero stands for no resource here, since Android never gives a real resource that id; the
     * text forms, message and title, stay null until set.
     */
    private int messageResourceId = 0;
    private int titleResourceId = 0;
    private int iconResourceId = INFO_ICON;
    private boolean cancelable = false;
    private int okResourceId = R.string.ok;
    private int cancelResourceId = R.string.cancel;
    private AlertDialogParams.VisibleButtons visibleButtons = AlertDialogParams.VisibleButtons.ok;

    /**
     * The activity is fixed for the life of the builder and is handed unchanged to every params
     * object it builds.
     */
    public AlertDialogParamsBuilder(BaseActivity activity) {
        this.activity = activity;
    }

    public AlertDialogParamsBuilder setOkListener(DialogInterface.OnClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public AlertDialogParamsBuilder setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public AlertDialogParamsBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogParamsBuilder setMessageResourceId(int messageResourceId) {
        this.messageResourceId = messageResourceId;
        return this;
    }

    public AlertDialogParamsBuilder setTitleResourceId(int titleResourceId) {
        this.titleResourceId = titleResourceId;
        return this;
    }

    public AlertDialogParamsBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogParamsBuilder setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
        return this;
    }

    public AlertDialogParamsBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogParamsBuilder setOkResourceId(int okResourceId) {
        this.okResourceId = okResourceId;
        return this;
    }

    public AlertDialogParamsBuilder setCancelResourceId(int cancelResourceId) {
        this.cancelResourceId = cancelResourceId;
        return this;
    }

    public AlertDialogParamsBuilder setItemsSelectedListener(DialogInterface.OnClickListener onClickListener) {
        this.itemsSelectedListener = onClickListener;
        return this;
    }

    public AlertDialogParamsBuilder setSelectableItems(CharSequence[] items) {
        this.selectableItems = items;
        return this;
    }

    public AlertDialogParamsBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public AlertDialogParamsBuilder setVisibleButtons(AlertDialogParams.VisibleButtons visibleButtons) {
        this.visibleButtons = visibleButtons;
        return this;
    }

    public AlertDialogParamsBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Argument order must match the AlertDialogParams constructor exactly, because several
     * neighbouring parameters share a type, such as the int ids, and a swap would still compile.
     */
    public AlertDialogParams build() {
        return new AlertDialogParams(activity, visibleButtons, okListener, cancelListener, itemsSelectedListener,
                message, messageResourceId, titleResourceId, title, selectableItems, iconResourceId, cancelable, okResourceId, cancelResourceId,
                view, theme);
    }

}
