/*
 * Binds FuelCardsFragment's RecyclerView from an inflated layout and clears that field again on
 * the first and only unbind.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class FuelCardsFragment_ViewBinding implements Unbinder {
	private FuelCardsFragment target;

	@UiThread
	public FuelCardsFragment_ViewBinding(FuelCardsFragment target, View source) {
		this.target = target;

		target.fuel_cards_view = Utils.findRequiredViewAsType(source, R.id.fuel_cards_view, "field 'fuel_cards_view'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FuelCardsFragment target = this.target;
		// Unbinding twice throws IllegalStateException rather than nulling the field again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.fuel_cards_view = null;
	}
}
