/*
 * Binds LocationFragment's station RecyclerView from an inflated layout and clears it on the first
 * and only unbind.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class LocationFragment_ViewBinding implements Unbinder {
	private LocationFragment target;

	@UiThread
	public LocationFragment_ViewBinding(LocationFragment target, View source) {
		this.target = target;

		target.stationsListView = Utils.findRequiredViewAsType(source, R.id.stationsListView, "field 'stationsListView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LocationFragment target = this.target;
		// Unbinding twice throws IllegalStateException rather than nulling the field again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.stationsListView = null;
	}
}
