/*
 * Attaches click listeners to HomeFragment's four views: two discount views calling
 * onDiscountClick and two auto views calling onAutoClick. Each view is kept in a field so unbind
 * can remove its listener and drop the reference. unbind can run only once, and a second call
 * throws IllegalStateException.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Kept only so unbind can detach the listeners; the fragment itself has no fields for these
     * views.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        view = Utils.findRequiredView(source, R.id.home_discount_button, "method 'onDiscountClick'");
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // switches the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onDiscountClick();
            }
        });
        // The icon gets its own listener with the same target method, so a tap on either view
        // behaves the same.
        view2 = Utils.findRequiredView(source, R.id.home_discount_button_icon, "method 'onDiscountClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onDiscountClick();
            }
        });
        view3 = Utils.findRequiredView(source, R.id.home_auto_button_icon, "method 'onAutoClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onAutoClick();
            }
        });
        view4 = Utils.findRequiredView(source, R.id.home_auto_button, "method 'onAutoClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onAutoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Also stops a second unbind from calling setOnClickListener on views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener keeps a view that outlives the binding from calling into a
        // released fragment.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }
}
