/*
 * Binds FuelCardFragment's four views from an inflated layout, which ButterKnife.bind finds by the
 * _ViewBinding class name. unbind drops the target and nulls those fields, and can only run once.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class FuelCardFragment_ViewBinding implements Unbinder {
	private FuelCardFragment target;

	@UiThread
	public FuelCardFragment_ViewBinding(FuelCardFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view has another type; the
		// quoted text names the field in that error.
		target.qrCode = Utils.findRequiredViewAsType(source, R.id.QRCode, "field 'qrCode'", ImageView.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
		target.plate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'plate'", TextView.class);
		target.fuelCardNr = Utils.findRequiredViewAsType(source, R.id.tv_fuelCardNr, "field 'fuelCardNr'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FuelCardFragment target = this.target;
		// A second unbind fails fast rather than nulling fields on a target already released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.qrCode = null;
		target.name = null;
		target.plate = null;
		target.fuelCardNr = null;
	}
}
