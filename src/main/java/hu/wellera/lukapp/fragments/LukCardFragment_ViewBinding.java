/*
 * Connects LukCardFragment's view fields and click handlers to an inflated layout, and disconnects
 * them again. The constructor looks up each required view by id, casts it to the field's type and
 * installs debounced listeners. The description strings name the field or method in the exception
 * thrown when a view is missing or of the wrong type. Both tv_discount_card and imageView6 route
 * to showFuelling. unbind clears the fragment's fields and detaches the three listeners, and it
 * may run only once.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class LukCardFragment_ViewBinding implements Unbinder {
	private LukCardFragment target;

	/**
	 * Clickable views are kept so unbind can remove their listeners; imageView6 has no fragment
	 * field, so this is its only reference.
	 */
	private View tvGetDiscountCodeClick;
	private View tvDiscountCardClick;

	private View imageView6Click;

	public LukCardFragment_ViewBinding(LukCardFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.tv_get_discount_code, "field 'tv_get_discount_code' and method 'onDiscountCodeClick'");
		target.tv_get_discount_code = Utils.castView(view, R.id.tv_get_discount_code, "field 'tv_get_discount_code'", TextView.class);
		tvGetDiscountCodeClick = view;
		// The debouncing listener ignores rapid repeat clicks, so a quick double tap starts a
		// single request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDiscountCodeClick();
			}
		});
		target.tv_discount_code_status = Utils.findRequiredViewAsType(source, R.id.tv_discount_code_status, "field 'tv_discount_code_status'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_discount_card, "field 'tv_discount_card' and method 'showFuelling'");
		target.tv_discount_card = Utils.castView(view, R.id.tv_discount_card, "field 'tv_discount_card'", TextView.class);
		tvDiscountCardClick = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showFuelling();
			}
		});
		target.tv_discount_code_show_at_carrier = Utils.findRequiredViewAsType(source, R.id.tv_discount_code_info, "field 'tv_discount_code_show_at_carrier'", TextView.class);
		target.tv_discount_code_title = Utils.findRequiredViewAsType(source, R.id.tv_discount_code_title, "field 'tv_discount_code_title'", TextView.class);
		target.lukcard_root = Utils.findRequiredViewAsType(source, R.id.lukcard_root, "field 'lukcard_root'", ConstraintLayout.class);
		target.tv_next_discount_code_img = Utils.findRequiredViewAsType(source, R.id.tv_next_discount_code_img, "field 'tv_next_discount_code_img'", ImageView.class);
		target.tv_discount_icon = Utils.findRequiredViewAsType(source, R.id.tv_discount_icon, "field 'tv_discount_icon'", ImageView.class);
		target.tv_discount_code_discount_minimum = Utils.findRequiredViewAsType(source, R.id.tv_discount_code_discount_minimum, "field 'tv_discount_code_discount_minimum'", TextView.class);
		target.discountButton = Utils.findRequiredViewAsType(source, R.id.discount_button, "field 'discountButton'", ConstraintLayout.class);
		// Only a click is bound here, so a missing view fails with a message that names the
		// method.
		view = Utils.findRequiredView(source, R.id.imageView6, "method 'showFuelling'");
		imageView6Click = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showFuelling();
			}
		});
	}

	@Override
	public void unbind() {
		// The target is read into a local and the field is cleared before the views, so a second
		// call fails at once with IllegalStateException.
		LukCardFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_get_discount_code = null;
		target.tv_discount_code_status = null;
		target.tv_discount_card = null;
		target.tv_discount_code_show_at_carrier = null;
		target.tv_discount_code_title = null;
		target.lukcard_root = null;
		target.tv_next_discount_code_img = null;
		target.tv_discount_icon = null;
		target.tv_discount_code_discount_minimum = null;
		target.discountButton = null;

		tvGetDiscountCodeClick.setOnClickListener(null);
		tvGetDiscountCodeClick = null;
		tvDiscountCardClick.setOnClickListener(null);
		tvDiscountCardClick = null;

		imageView6Click.setOnClickListener(null);
		imageView6Click = null;
	}
}
