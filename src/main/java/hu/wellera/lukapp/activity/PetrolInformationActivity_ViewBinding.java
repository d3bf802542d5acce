/*
 * Binds PetrolInformationActivity's day labels, back button and automatic-fueling panel into its
 * fields, and wires the back, logo and help buttons to debounced click handlers; unbind reverses
 * both. Construction fails at once if the layout lacks any of these views or one has the wrong
 * type.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class PetrolInformationActivity_ViewBinding implements Unbinder {
  private PetrolInformationActivity target;

  private View view7f0902c3;

  private View view7f0901e1;

  private View view7f0901a6;

  public PetrolInformationActivity_ViewBinding(PetrolInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PetrolInformationActivity_ViewBinding(final PetrolInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // The back button serves both as a field and as a click target, so it is looked up once and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.petrol_back_button, "field 'petrol_back_button' and method 'onPetrolBackClick'");
    // castView checks that the found view is a TextView and fails with the field name in the
    // message otherwise.
    target.petrol_back_button = Utils.castView(view, R.id.petrol_back_button, "field 'petrol_back_button'", TextView.class);
    view7f0902c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPetrolBackClick();
      }
    });
    // These views are only fields, so a single lookup-and-cast call per view suffices.
    target.petrol_monday = Utils.findRequiredViewAsType(source, R.id.petrol_monday, "field 'petrol_monday'", TextView.class);
    target.petrol_tuesday = Utils.findRequiredViewAsType(source, R.id.petrol_tuesday, "field 'petrol_tuesday'", TextView.class);
    target.petrol_wednesday = Utils.findRequiredViewAsType(source, R.id.petrol_wednesday, "field 'petrol_wednesday'", TextView.class);
    target.petrol_thursday = Utils.findRequiredViewAsType(source, R.id.petrol_thursday, "field 'petrol_thursday'", TextView.class);
    target.petrol_friday = Utils.findRequiredViewAsType(source, R.id.petrol_friday, "field 'petrol_friday'", TextView.class);
    target.petrol_saturday = Utils.findRequiredViewAsType(source, R.id.petrol_saturday, "field 'petrol_saturday'", TextView.class);
    target.petrol_sunday = Utils.findRequiredViewAsType(source, R.id.petrol_sunday, "field 'petrol_sunday'", TextView.class);
    target.autofuel_when_not_open = Utils.findRequiredViewAsType(source, R.id.autofuel_when_not_open, "field 'autofuel_when_not_open'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_lukAppLogo, "method 'onLukAppLogoClick'");
    view7f0901e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLukAppLogoClick(p0);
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
    // The target is kept in a local before the field is cleared, so its view fields can still be
    // nulled afterwards.
    PetrolInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.petrol_back_button = null;
    target.petrol_monday = null;
    target.petrol_tuesday = null;
    target.petrol_wednesday = null;
    target.petrol_thursday = null;
    target.petrol_friday = null;
    target.petrol_saturday = null;
    target.petrol_sunday = null;
    target.autofuel_when_not_open = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view7f0902c3.setOnClickListener(null);
    view7f0902c3 = null;
    view7f0901e1.setOnClickListener(null);
    view7f0901e1 = null;
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
  }
}
