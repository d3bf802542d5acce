/*
 * Assigns FuelCardsActivity's pager and dot container from the layout, failing if either view is
 * missing. unbind clears both fields and may be called only once.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class FuelCardsActivity_ViewBinding implements Unbinder {
  private FuelCardsActivity target;

  public FuelCardsActivity_ViewBinding(FuelCardsActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FuelCardsActivity_ViewBinding(FuelCardsActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.cards_pager, "field 'pager'", ViewPager2.class);
    target.layoutDots = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'layoutDots'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FuelCardsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind throw.
    this.target = null;

    target.pager = null;
    target.layoutDots = null;
  }
}
