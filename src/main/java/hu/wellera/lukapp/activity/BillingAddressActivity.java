/*
 * Edits one billing address. The address passed in the intent fills the form, and a spinner
 * switches between private and company fields. On save, the form is validated, confirmed and sent
 * through ProfileService before the screen finishes with a result code. The address from the
 * intent is kept as a baseline, and an unchanged form is never sent. A tax number lookup can fill
 * the company fields from the server, and one server error code gets its own dialog instead of the
 * BaseActivity handling.
 */
package hu.wellera.lukapp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.adapters.BillingDataTypeAdapter;
import hu.wellera.lukapp.dagger.services.HttpResponseError;
import hu.wellera.lukapp.dagger.services.ResponseNoBody;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.Country;
import hu.wellera.lukapp.models.CountryAdapter;
import hu.wellera.lukapp.util.StringUtils;

import io.reactivex.functions.Consumer;

public class BillingAddressActivity extends BaseActivity {

	/**
	 * Extra key under which the caller puts the BillAddress to edit; the extra is required,
	 * because later code calls methods on the value read from it directly.
	 */
	public static final String BILL_ADDRESS_INTENT_DATA = "BILL_ADDRESS";

	public static final int RC_BILLING_ACTIVITY = 7777;

	@BindView(R.id.billing_country)
	Spinner country;

	@BindView(R.id.billing_address_name)
	TextView addressName;

	@BindView(R.id.billing_lastname)
	TextView lastName;

	@BindView(R.id.billing_first_name)
	TextView firstName;

	@BindView(R.id.billing_company_name)
	TextView companyName;

	@BindView(R.id.billing_address)
	TextView address;

	@BindView(R.id.billing_city)
	TextView city;

	@BindView(R.id.billing_phone)
	TextView phone;

	@BindView(R.id.billing_save_button)
	TextView saveButton;

	@BindView(R.id.billing_zip_code)
	TextView zipCode;

	@BindView(R.id.billing_company_tax_number_layout)
	LinearLayout companyTaxNumberLayout;

	@BindView(R.id.company_tax_number)
	TextView companyTaxNumber;

	@BindView(R.id.billing_data_type)
	Spinner dataType;

	/**
	 * Baseline address, taken from the intent at start and replaced after each successful save.
	 * Its id and default flag are copied into every address built from the form.
	 */
	private BillAddress origbillAddress;

	private CountryAdapter adapter;

	/**
	 * Order matters: the views must be bound before any of them is used, and both spinner adapters
	 * must be set before updateFieldsByBillAddress selects positions in them. The listener is
	 * registered before the form is filled so that visibility follows the billing type restored
	 * from the address.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.billing_address_activity);
		ButterKnife.bind(this);
		origbillAddress = readIntent(BILL_ADDRESS_INTENT_DATA,BillAddress.class);
		adapter = new CountryAdapter(getApplicationContext());
		country.setAdapter(adapter);
		dataType.setAdapter(new BillingDataTypeAdapter(this));
		dataType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateControlsVisibility();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		updateFieldsByBillAddress(origbillAddress);
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.activity_billing_view);
	}

	@OnClick(R.id.billing_save_button)
	public void onSaveClick(){
		// A successful save finishes with RESULT_OK, and the negative button of the confirmation
		// dialog finishes with RESULT_CANCELED. An unchanged form instead goes back through
		// onBackPressed without an explicit result.
		saveBillingData(body -> finishWithResult(Activity.RESULT_OK),(dialog, which) -> finishWithResult(Activity.RESULT_CANCELED));
	}

	@OnClick(R.id.billing_cancel_button)
	public void onCancelClick(){
		finishWithResult(Activity.RESULT_CANCELED);
	}

	/**
	 * Public so that a caller can pass its own success consumer and negative-button action; an
	 * invalid form stops here after checkBillingData shows its snackbar.
	 */
	public void saveBillingData(Consumer<ResponseNoBody> onSaved, DialogInterface.OnClickListener negativeButton) {
		if (checkBillingData()) {
			BillAddress billAddress = getBillAddressFromFields();
			// When the form equals the address it was opened with or last saved, nothing is sent and
			// the screen just goes back.
			if (origbillAddress.equals(billAddress)) {
				onBackPressed();
			} else {
				// The address captured before the dialog opens is the one that gets saved.
				showInfoAlert(getString(R.string.save_billing_info), (dialog, which) -> saveBillingData(onSaved, billAddress), negativeButton);
			}
		}
	}

	/**
	 * Existing addresses are fetched first so that a user's first address is saved as the default.
	 * The save is nested so it starts only after that list arrives. The caller's consumer runs
	 * after the success snackbar; only a successful save becomes the address compared against.
	 */
	private void saveBillingData(Consumer<ResponseNoBody> onSaved, BillAddress billAddress) {
		buildSubscription(getProfileService().getBillAddresses())
				.withProgressbar()
				.withErrorHandler()
				.doOnNext(data ->{
					// Only this flag is changed here; an address that already exists on the list
					// keeps the default flag it came with.
					if(data.isEmpty()){
						billAddress.setDefaultAddress(true);
					}
					addSubscription(buildSubscription(getProfileService().saveBillAddress(billAddress))
							.withProgressbar()
							.withErrorHandler()
							.doOnNext(a -> origbillAddress = billAddress)
							.doOnNext(a -> showSnack(R.string.save_was_successfull))
							.doOnNext(onSaved)
							.build());
				}).finish();
	}

	@Override
	protected void handleHttpResponseError(HttpResponseError httpResponseError) {
		// Error code "38" gets its own dialog with the server's message. The positive button moves
		// focus to the tax number field for correction. The negative button shows the success
		// snackbar and finishes with RESULT_OK. Every other error goes to BaseActivity.
		if("38".equals(httpResponseError.getError().getErrorCode())){
			showInfoAlert(httpResponseError.getError().getErrorMessage(),
					(dialog, which) -> companyTaxNumber.requestFocus(),
					(dialog, which) -> {
						showSnack(R.string.save_was_successfull);
						finishWithResult(Activity.RESULT_OK);
					});
		} else {
			super.handleHttpResponseError(httpResponseError);
		}

	}

	private boolean checkBillingData(){
		// Validation builds a full address from the form only to test it; saveBillingData builds
		// another one afterwards.
		if(!getBillAddressFromFields().isDataValid()){
			showSnack(R.string.mandatory_fields_cannot_be_empty);
			return false;
		}
		return true;
	}

	private BillAddress getBillAddressFromFields(){
		BillAddress billAddress = new BillAddress();
		// Only an existing address carries its id over; a new one is sent without an id.
		if(!origbillAddress.isNewAddress()) {
			billAddress.setId(origbillAddress.getId());
		}
		billAddress.setDefaultAddress(origbillAddress.isDefaultAddress());
		billAddress.setEmail(getFirebaseService().getCurrentUser().getEmail());
		Country selectedCountry = (Country) country.getSelectedItem();
		billAddress.setBillingType(isPrivateDataTypeSelected());
		// Only the fields of the chosen type are copied: private fills first and last name, and
		// company fills company name and tax number. The hidden fields stay unset even if they
		// still hold text.
		if(isPrivateDataTypeSelected()){
			billAddress.setFirstName(firstName.getText().toString());
			billAddress.setLastName(lastName.getText().toString());
		} else {
			billAddress.setCompanyName(companyName.getText().toString());
			billAddress.setTaxNumber(companyTaxNumber.getText().toString());
		}
		billAddress.setAddressName(addressName.getText().toString());
		billAddress.setAddress(address.getText().toString());
		billAddress.setCity(city.getText().toString());
		billAddress.setCountryCode(selectedCountry.getLocale().getCountry());
		billAddress.setZipCode(zipCode.getText().toString());
		// Keeps digits, plus signs and whitespace only, so "(+36) 1-234" becomes "+36 1234"; a
		// blank result leaves the phone unset.
		String phoneText = phone.getText().toString().replaceAll("[^0-9+\\s]", "");
		if(StringUtils.isNotBlank(phoneText)) {
			billAddress.setPhone(phoneText);
		}
		return billAddress;
	}

	private void updateFieldsByBillAddress(BillAddress billingAddress){
		addressName.setText(billingAddress.getAddressName());
		lastName.setText(billingAddress.getLastName());
		firstName.setText(billingAddress.getFirstName());
		companyName.setText(billingAddress.getCompanyName());
		// Position 0 is private and 1 is company, matching isPrivateDataTypeSelected.
		dataType.setSelection(billingAddress.isPrivateBillingType()?0:1);
		companyTaxNumber.setText(billingAddress.getTaxNumber());
		address.setText(billingAddress.getAddress());
		city.setText(billingAddress.getCity());
		phone.setText(billingAddress.getPhone());
		zipCode.setText(billingAddress.getZipCode());
		selectCountryInSpinner(adapter,billingAddress.getCountryCode());
	}

	private void selectCountryInSpinner(CountryAdapter adapter, String code) {
		int countryIndex = adapter.getCountryIndex(getResources(), code);
		// A negative index means the code was not found, and the spinner then falls back to
		// position 1.
		if (countryIndex >= 0) {
			country.setSelection(countryIndex);
		} else {
			country.setSelection(1);
		}
	}

	private void updateControlsVisibility() {
		boolean isPrivate = isPrivateDataTypeSelected();
		firstName.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
		lastName.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
		companyName.setVisibility(!isPrivate ? View.VISIBLE : View.GONE);
		companyTaxNumberLayout.setVisibility(isPrivate ? View.GONE : View.VISIBLE);
	}

	private boolean isPrivateDataTypeSelected() {
		return dataType.getSelectedItemPosition() == 0;
	}

	@OnClick(R.id.companyTaxVerify)
    public void onCompanyTaxVerify(){
        String taxNumber = companyTaxNumber.getText().toString();
        if (StringUtils.isBlank(taxNumber)){
			return;
		}
        addSubscription(buildSubscription(getProfileService().taxVerify(taxNumber))
                .withProgressbar()
				.doOnError(e -> selectCountryInSpinner(adapter,""))
                .doOnError(e -> {
                    address.setText("");
                    city.setText("");
                    companyName.setText("");
                    zipCode.setText("");
                })
                .doOnNext(billingAddress -> selectCountryInSpinner(adapter, billingAddress.getCountryCode()))
                .doOnNext(billingAddress -> {
                    // Only a response that carries a tax number fills the form. It is forced to
                    // company type and given the address name the user typed, because
                    // updateFieldsByBillAddress overwrites every field.
                    if(StringUtils.isNoneBlank(billingAddress.getTaxNumber())) {
						billingAddress.setBillingType(false);
						billingAddress.setAddressName(addressName.getText().toString());
						updateFieldsByBillAddress(billingAddress);
					}
                })
                .build());
    }
}
