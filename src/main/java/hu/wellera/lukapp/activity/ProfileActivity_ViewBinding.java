/*
 * Wires ProfileActivity to its layout through ButterKnife: the constructor finds the pager and
 * five clickable views by id, stores each view in a field and attaches debounced click listeners
 * that forward to the activity's @OnClick methods. unbind reverses this, clearing the pager field
 * and every listener, and may run only once per binding.
 */
package hu.wellera.lukapp.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View view7f0901e1;

  private View view7f0902f8;

  private View view7f0902fc;

  private View view7f0902f9;

  private View view7f0901a6;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // When only an activity is given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    // The required lookups throw an exception naming the field or method when an id is missing
    // from the layout, so a removed view fails at bind time.
    target.pager = Utils.findRequiredViewAsType(source, R.id.profile_pager, "field 'pager'", ViewPager2.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_lukAppLogo, "method 'onLukAppLogoClick'");
    view7f0901e1 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLukAppLogoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_charges_tab, "method 'onProfileChargesClick'");
    view7f0902f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileChargesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_profile_tab, "method 'onProfileTabClick'");
    view7f0902fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_coupon_tab, "method 'onProfileCouponTabClick'");
    view7f0902f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileCouponTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_button, "method 'onHelpClick'");
    view7f0901a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;

    // Listeners are cleared before the references are dropped, so the views no longer call back
    // into the activity.
    view7f0901e1.setOnClickListener(null);
    view7f0901e1 = null;
    view7f0902f8.setOnClickListener(null);
    view7f0902f8 = null;
    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
    view7f0902f9.setOnClickListener(null);
    view7f0902f9 = null;
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
  }
}
