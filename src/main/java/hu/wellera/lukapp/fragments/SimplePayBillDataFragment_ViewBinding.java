/*
 * Connects SimplePayBillDataFragment to its inflated layout. ButterKnife.bind in the fragment's
 * onCreateView leads to this constructor, which looks up every bound view, stores it in the
 * fragment's fields, and routes the two buttons' clicks through debouncing listeners to
 * onPrevClick and onNextClick. unbind reverses all of this and may be called only once.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class SimplePayBillDataFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and a null value there marks the bindings as already released.
   */
  private SimplePayBillDataFragment target;

  /**
   * Keeps the prev button view so unbind can detach its click listener.
   */
  private View view2131297001;

  /**
   * Keeps the next button view so unbind can detach its click listener.
   */
  private View view2131296923;

  public SimplePayBillDataFragment_ViewBinding(final SimplePayBillDataFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a renamed view
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.prevButton, "field 'prevButton' and method 'onPrevClick'");
    target.prevButton = Utils.castView(view, R.id.prevButton, "field 'prevButton'", Button.class);
    view2131297001 = view;
    // The debouncing listener drops clicks that arrive in quick succession, which keeps a double
    // tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    view2131296923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // This looks up and casts in one step, and a view of the wrong type raises an error naming the
    // field.
    target.simplePayEmail = Utils.findRequiredViewAsType(source, R.id.simplePayEmail, "field 'simplePayEmail'", EditText.class);
    target.simplePayFirstName = Utils.findRequiredViewAsType(source, R.id.simplePayFirstName, "field 'simplePayFirstName'", EditText.class);
    target.simplePayPostalAddress = Utils.findRequiredViewAsType(source, R.id.simplePayPostalAddress, "field 'simplePayPostalAddress'", EditText.class);
    target.simplePayLastName = Utils.findRequiredViewAsType(source, R.id.simplePayLastName, "field 'simplePayLastName'", EditText.class);
    target.simplePayZipCode = Utils.findRequiredViewAsType(source, R.id.simplePayZipCode, "field 'simplePayZipCode'", EditText.class);
    target.pleaseWait = Utils.findRequiredViewAsType(source, R.id.pleaseWait, "field 'pleaseWait'", LinearLayout.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'buttonContainer'", LinearLayout.class);
    target.emailContainer = Utils.findRequiredViewAsType(source, R.id.emailContainer, "field 'emailContainer'", LinearLayout.class);
    target.simplePayCountry = Utils.findRequiredViewAsType(source, R.id.simplePayCountry, "field 'simplePayCountry'", Spinner.class);
    target.simplePayCity = Utils.findRequiredViewAsType(source, R.id.simplePayCity, "field 'simplePayCity'", EditText.class);
    target.simplePayCompanyName = Utils.findRequiredViewAsType(source, R.id.simplePayCompanyName, "field 'simplePayCompanyName'", EditText.class);
  }

  @Override
  public void unbind() {
    SimplePayBillDataFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prevButton = null;
    target.nextButton = null;
    target.simplePayEmail = null;
    target.simplePayFirstName = null;
    target.simplePayPostalAddress = null;
    target.simplePayLastName = null;
    target.simplePayZipCode = null;
    target.pleaseWait = null;
    target.buttonContainer = null;
    target.emailContainer = null;
    target.simplePayCountry = null;
    target.simplePayCity = null;
    target.simplePayCompanyName = null;

    // The anonymous listeners capture the fragment, so detaching them releases that reference held
    // by the views.
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
    view2131296923.setOnClickListener(null);
    view2131296923 = null;
  }
}
