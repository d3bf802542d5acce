/*
 * Runs the billing-data step of the payment flow. When the view is created it fills the form from
 * the profile service's temporary values. For registered users it replaces them with the cached
 * billing data, then fills a missing email or name from the signed-in Firebase user. The fragment
 * is the text watcher for its own fields and enables Next only while the six required fields are
 * non-blank. Next checks the email, copies every field into the profile service's temporary values
 * and, for registered users, saves them as a BillAddress before calling
 * SimplePayActivity.nextPage. Both buttons cast the host to SimplePayActivity, so it must be that
 * activity.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseUser;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.SimplePayActivity;
import hu.wellera.lukapp.activity.SimplePayActivityIntentData;
import hu.wellera.lukapp.dagger.services.ResponseNoBody;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.Country;
import hu.wellera.lukapp.models.CountryAdapter;
import hu.wellera.lukapp.util.UtilsHelper;

import org.apache.commons.lang3.StringUtils;

public class SimplePayBillDataFragment extends BaseFragment implements TextWatcher {

    @BindView(R.id.prevButton)
    Button prevButton;

    @BindView(R.id.nextButton)
    Button nextButton;

    @BindView(R.id.simplePayEmail)
    EditText simplePayEmail;

    @BindView(R.id.simplePayFirstName)
    EditText simplePayFirstName;

    @BindView(R.id.simplePayPostalAddress)
    EditText simplePayPostalAddress;

    @BindView(R.id.simplePayLastName)
    EditText simplePayLastName;

    @BindView(R.id.simplePayZipCode)
    EditText simplePayZipCode;

    @BindView(R.id.pleaseWait)
    LinearLayout pleaseWait;

    @BindView(R.id.buttonContainer)
    LinearLayout buttonContainer;

    @BindView(R.id.emailContainer)
    LinearLayout emailContainer;

    @BindView(R.id.simplePayCountry)
    Spinner simplePayCountry;

    @BindView(R.id.simplePayCity)
    EditText simplePayCity;

    @BindView(R.id.simplePayCompanyName)
    EditText simplePayCompanyName;

    /**
     * Set once at construction; it is null when the no-argument constructor is used.
     */
    private final SimplePayActivityIntentData intentData;

    /**
     * Used when the system recreates the fragment. No step reads intentData.
     */
    public SimplePayBillDataFragment() {
        this(null);
    }

    public SimplePayBillDataFragment(SimplePayActivityIntentData intentData) {
        this.intentData = intentData;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_simple_pay_bill_data_fragement, container, false);
        // Binding must come before any field access below, since every view field is null until
        // this call fills it.
        ButterKnife.bind(this, view);
        String billingEmail = StringUtils.trimToEmpty(getProfileService().getTemporaryEmail());
        String billingPostalAddress = StringUtils.trimToEmpty(getProfileService().getTemporaryPostalAddress());
        String billingFirstname = StringUtils.trimToEmpty(getProfileService().getTemporaryFirstName());
        String billingLastname = StringUtils.trimToEmpty(getProfileService().getTemporaryLastName());
        String billingZipCode = StringUtils.trimToEmpty(getProfileService().getTemporaryZipCode());
        String countryCode = StringUtils.trimToEmpty(getProfileService().getTemporaryCountryCode());
        String billingCity = StringUtils.trimToEmpty(getProfileService().getTemporaryCity());
        String billingCompanyName = StringUtils.trimToEmpty(getProfileService().getTemporaryCompanyName());

        BillAddress billAddress = getProfileService().getCachedBillingData();

        // Registered users start from their saved billing data
        if (!getProfileService().isNotRegistered() && billAddress != null) {
            // These cached values are taken untrimmed and may be null. The isEmpty checks below
            // treat null as empty, so the Firebase fallback still applies to them.
            billingEmail = billAddress.getEmail();
            billingPostalAddress = billAddress.getAddress();
            billingFirstname = billAddress.getFirstName();
            billingLastname = billAddress.getLastName();
            billingZipCode = billAddress.getZipCode();
            countryCode = billAddress.getCountryCode();
            billingCity = billAddress.getCity();
            billingCompanyName = billAddress.getCompanyName();
        }

        // Fill the gaps from the signed-in Firebase user
        if (getFirebaseDatabaseService().getCurrentUser() != null) {
            FirebaseUser user = getFirebaseDatabaseService().getCurrentUser();
            if (StringUtils.isEmpty(billingEmail)) {
                billingEmail = user.getEmail();
            }
            if (StringUtils.isEmpty(billingFirstname)) {
                // Only a display name of exactly two words is used: "A B" gives first name "A" and
                // last name "B". One word or three words leave both names unchanged. When it
                // applies, it overwrites the last name even if one was already set.
                String[] splitted = StringUtils.trimToEmpty(user.getDisplayName()).split(" ");
                if (splitted.length == 2) {
                    billingFirstname = splitted[0];
                    billingLastname = splitted[1];
                }
            }
        }

        // A known email is locked against editing, and focus skips to the last name field.
        if (StringUtils.isNotEmpty(billingEmail)) {
            simplePayEmail.setEnabled(false);
            simplePayLastName.requestFocus();
        }

        // The text is set before the listeners are added further down, so prefilling does not
        // trigger onTextChanged; Next is set explicitly below instead.
        simplePayEmail.setText(billingEmail);
        simplePayFirstName.setText(billingFirstname);
        simplePayZipCode.setText(billingZipCode);
        simplePayPostalAddress.setText(billingPostalAddress);
        simplePayLastName.setText(billingLastname);

        simplePayCity.setText(billingCity);
        simplePayCompanyName.setText(billingCompanyName);

        CountryAdapter adapter = new CountryAdapter(getContext());
        simplePayCountry.setAdapter(adapter);

        // A negative index means the code was not found. An empty countryCode, for example, falls
        // back to the item at position 1.
        int index = adapter.getCountryIndex(getResources(), countryCode);
        if (index >= 0) {
            simplePayCountry.setSelection(index);
        } else {
            simplePayCountry.setSelection(1);
        }

        // The same six fields that onTextChanged checks are required here; company name is
        // optional. isNoneBlank is false if any value is null, empty or whitespace.
        if (StringUtils.isNoneBlank(billingEmail, billingFirstname, billingPostalAddress, billingLastname, billingZipCode, billingCity)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        // The listeners are registered only after prefilling, so later edits drive the Next button
        // state from here on.
        simplePayEmail.addTextChangedListener(this);
        simplePayFirstName.addTextChangedListener(this);
        simplePayZipCode.addTextChangedListener(this);
        simplePayPostalAddress.addTextChangedListener(this);
        simplePayLastName.addTextChangedListener(this);
        simplePayCity.addTextChangedListener(this);
        simplePayCompanyName.addTextChangedListener(this);

        return view;
    }

    @OnClick(R.id.prevButton)
    public void onPrevClick() {
        // Shows the wait view while the payment screen closes. Nothing is saved.
        pleaseWait.setVisibility(View.VISIBLE);
        // Hiding the button row means neither button can be tapped again while the activity goes
        // back.
        buttonContainer.setVisibility(View.GONE);
        emailContainer.setVisibility(View.GONE);
        forceBackPressed();
    }

    @OnClick(R.id.nextButton)
    public void onNextClick() {
        // When the email is invalid, the error stays shown on the field and the page does not
        // change.
        if (!validateForm()) {
            return;
        }

        // The raw field text is stored without trimming. The country is stored as the selected
        // Country's locale country code, and the cast assumes every adapter item is a Country.
        getProfileService().setTemporaryEmail(simplePayEmail.getText().toString());
        getProfileService().setTemporaryFirstName(simplePayFirstName.getText().toString());
        getProfileService().setTemporaryLastName(simplePayLastName.getText().toString());
        getProfileService().setTemporaryPostalAddress(simplePayPostalAddress.getText().toString());
        getProfileService().setTemporaryZipCode(simplePayZipCode.getText().toString());
        getProfileService().setTemporaryCountryCode(((Country) simplePayCountry.getSelectedItem()).getLocale().getCountry());
        getProfileService().setTemporaryCity(simplePayCity.getText().toString());
        getProfileService().setTemporaryCompanyName(simplePayCompanyName.getText().toString());


        // The BillAddress is built from the temporary values just stored, so the saved copy
        // matches what the next page will read.
        if (!getProfileService().isNotRegistered()) {
            BillAddress billAddress = new BillAddress();
            billAddress.setAddress(getProfileService().getTemporaryPostalAddress());
            billAddress.setEmail(getProfileService().getTemporaryEmail());
            billAddress.setFirstName(getProfileService().getTemporaryFirstName());
            billAddress.setLastName(getProfileService().getTemporaryLastName());
            billAddress.setZipCode(getProfileService().getTemporaryZipCode());
            billAddress.setCountryCode(getProfileService().getTemporaryCountryCode());
            billAddress.setCity(getProfileService().getTemporaryCity());
            billAddress.setCompanyName(getProfileService().getTemporaryCompanyName());

            // The order of the doOnNext calls sets the order of effects: each emitted response
            // first shows the success snackbar, then advances the pager.
            addSubscription(buildSubscription(getProfileService().saveBillAddress(billAddress))
                    .withProgressbar()
                    .withErrorHandler()
                    .doOnNext(this::handleSaveBillData)
                    .doOnNext(
                            body -> {
                                getSimplePayActivity().nextPage();
                            }
                    )
                    .build());
        } else {
            // Unregistered users skip the server save; their data lives only in the temporary
            // profile values.
            getSimplePayActivity().nextPage();
        }

    }

    /**
     * The response carries no data to read; it only triggers the confirmation message.
     */
    private void handleSaveBillData(ResponseNoBody responseData) {
        getSnackbarService().show(getView(), getText(R.string.save_was_successfull).toString());
    }

    /**
     * Only the email format is checked here. The other required fields are enforced by Next
     * staying disabled while any of them is blank.
     */
    private boolean validateForm() {
        if (!UtilsHelper.isValidEmail(simplePayEmail.getText())) {
            simplePayEmail.setError(this.getString(R.string.email_address_invalid));
            return false;
        }
        return true;
    }

    /**
     * Throws ClassCastException if the fragment is attached to any other activity.
     */
    private SimplePayActivity getSimplePayActivity() {
        return (SimplePayActivity) getActivity();
    }

    @Override
    public void showHelp() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit to any of the seven watched fields. Edits to company name also land here
     * but cannot change the outcome.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.isNoneBlank(simplePayEmail.getText().toString()
                , simplePayFirstName.getText().toString()
                , simplePayLastName.getText().toString()
                , simplePayZipCode.getText().toString()
                , simplePayCity.getText().toString()
                , simplePayPostalAddress.getText().toString()
        )) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Delegates to the activity's own forced back navigation rather than the normal back handling.
     */
    private void forceBackPressed() {
        ((SimplePayActivity) getActivity()).forceBackPressed();
    }
}
