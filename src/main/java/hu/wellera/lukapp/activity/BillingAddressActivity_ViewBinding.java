/*
 * Connects BillingAddressActivity to its layout. The constructor looks up each annotated view in
 * the given root, stores it in the activity's field, and attaches click listeners that call
 * onSaveClick, onCancelClick and onCompanyTaxVerify. The three clickable views are also kept here
 * so that unbind can detach their listeners. unbind nulls every field and may run only once.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class BillingAddressActivity_ViewBinding implements Unbinder {
  private BillingAddressActivity target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View view2131296404;

  private View view2131296395;

  private View view2131296469;

  /**
   * Uses the window's decor view as the root, so any view in the activity's current content can be
   * found; it must run after setContentView.
   */
  public BillingAddressActivity_ViewBinding(BillingAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BillingAddressActivity_ViewBinding(final BillingAddressActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is absent from the layout or has another type, so a layout
    // change that drops or retypes one of these ids fails at bind time.
    target.country = Utils.findRequiredViewAsType(source, R.id.billing_country, "field 'country'", Spinner.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.billing_address_name, "field 'addressName'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.billing_lastname, "field 'lastName'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.billing_first_name, "field 'firstName'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.billing_company_name, "field 'companyName'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.billing_address, "field 'address'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.billing_city, "field 'city'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.billing_phone, "field 'phone'", TextView.class);
    // The save button is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.billing_save_button, "field 'saveButton' and method 'onSaveClick'");
    target.saveButton = Utils.castView(view, R.id.billing_save_button, "field 'saveButton'", TextView.class);
    view2131296404 = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.zipCode = Utils.findRequiredViewAsType(source, R.id.billing_zip_code, "field 'zipCode'", TextView.class);
    target.companyTaxNumberLayout = Utils.findRequiredViewAsType(source, R.id.billing_company_tax_number_layout, "field 'companyTaxNumberLayout'", LinearLayout.class);
    target.companyTaxNumber = Utils.findRequiredViewAsType(source, R.id.company_tax_number, "field 'companyTaxNumber'", TextView.class);
    target.dataType = Utils.findRequiredViewAsType(source, R.id.billing_data_type, "field 'dataType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.billing_cancel_button, "method 'onCancelClick'");
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.companyTaxVerify, "method 'onCompanyTaxVerify'");
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyTaxVerify();
      }
    });
  }

  @Override
  public void unbind() {
    BillingAddressActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country = null;
    target.addressName = null;
    target.lastName = null;
    target.firstName = null;
    target.companyName = null;
    target.address = null;
    target.city = null;
    target.phone = null;
    target.saveButton = null;
    target.zipCode = null;
    target.companyTaxNumberLayout = null;
    target.companyTaxNumber = null;
    target.dataType = null;

    // Listeners are removed so that these views no longer reference the activity.
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
  }
}
