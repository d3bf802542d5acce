/*
 * Runs a payment or card-registration screen whose pages sit in a ViewPager2 with swiping turned
 * off. It reads the intent data, makes sure a valid billing address is attached, may start
 * fueling, and only then builds the pager adapter from that same intent data object. Billing data
 * comes from the profile service. A missing or invalid address opens the billing-address form: an
 * OK result re-enters initSubscriptions, and any other result leaves the screen. Back handling and
 * header and bottom-bar visibility follow the current page, and nextPage, previousPage and
 * postToSimplePay all need the adapter to exist.
 */
package hu.wellera.lukapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.adapters.SimplePayPagerAdapter;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.fragments.BaseFragment;
import hu.wellera.lukapp.fragments.SimplePaySummaryFragment;
import hu.wellera.lukapp.fragments.SimplePayWebViewFragment;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.StartFuelRequest;
import hu.wellera.lukapp.models.StartFuelResponse;
import hu.wellera.lukapp.util.GsonFactory;

public class SimplePayActivity extends BaseActivity {

  public final static String INTENT_DATA = "INTENT_DATA";

  /**
   * Registered as a field initializer so the launcher exists before the activity starts, as
   * AndroidX requires. An OK result from the billing form re-runs initSubscriptions; any other
   * code leaves through forceBackPressed.
   */
  final ActivityResultLauncher<Intent> billAddressResultLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(), result -> {
        if(result.getResultCode() == RESULT_OK) {
          initSubscriptions();
        } else
          forceBackPressed();
      });

  @BindView(R.id.simplePayViewPager)
  ViewPager2 simplePayViewPager;

  @BindView(R.id.include3)
  public View activity_header;

  @BindView(R.id.bottom_navigation)
  View simple_bottom_bar;

  /**
   * Null until billing data is settled. It is built in three places: for an address already on the
   * intent, for a valid address without fueling, and after the start-fuel response. Every use
   * apart from onBackPressed's checks assumes it is set.
   */
  private SimplePayPagerAdapter simplePayPagerAdapter;

  /**
   * Shared mutable state: the billing and start-fuel callbacks write into this object before the
   * adapter is built from it.
   */
  private SimplePayActivityIntentData intentData;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_simple_pay);
    ButterKnife.bind(this);
    // Pages change only through setCurrentItem, so header visibility stays in step with the
    // position.
    simplePayViewPager.setUserInputEnabled(false);
    intentData = readIntent(INTENT_DATA, SimplePayActivityIntentData.class);
    // A card registration also shows the warning, then goes on like a payment: its intent has no
    // station, so the pager is built for the registration without a startFuel call.
    if (!intentData.isNotCardRegistration()) {
      getSnackbarService().showNotRemovePistolFuelWarning(this);
    }

    // An address already on the intent skips both the validity check and startFuel. Otherwise the
    // selected address is loaded, and a load error runs finishAffinity, which finishes this
    // activity and those below it with the same affinity.
    if (intentData.getBillAddress() == null) {
      buildSubscription(getProfileService().getSelectedBillAddress())
          .withProgressbar()
          .withErrorHandler()
          .doOnNext(this::onSuccessBillingData)
          .doOnError(e -> finishAffinity())
          .finish();
    } else {
      simplePayPagerAdapter = new SimplePayPagerAdapter(this, intentData);
      simplePayViewPager.setAdapter(simplePayPagerAdapter);
      setCurrentItem(0);
    }
  }

  @Override
  protected void initSubscriptions() {
    super.initSubscriptions();
    // For a station, billing data is reloaded only after a load found it missing or invalid (the
    // address form's OK comes here); the first load is initContentView's.
    if (intentData.getStation() != null && intentData.getNoBillingData()) {
      buildSubscription(getProfileService().getSelectedBillAddress())
          .withProgressbar()
          .withErrorHandler()
          .doOnNext(this::onSuccessBillingData)
          .finish();
    }
  }

  private void onSuccessBillingData(BillAddress billAddress) {
    // A null address and one that fails isDataValid both count as invalid. For example, a null
    // address gives true and opens the form with a fresh BillAddress.
    boolean notValidBillingData = !(billAddress != null && billAddress.isDataValid());
    intentData.setNoBillingData(notValidBillingData);
    intentData.setBillAddress(billAddress);
    if (notValidBillingData) {
      startBillingAddressActivity(billAddress == null ? new BillAddress() : billAddress);
    } else if (!intentData.isAutoPayment() && intentData.isNotCardRegistration() && intentData.isStationValid()) {
      StartFuelRequest startFuelRequest = new StartFuelRequest();
      // The pump is whatever setPumpId stored, or 0 if it was never set.
      startFuelRequest.setStationHUid(intentData.getStation().getStationId());
      startFuelRequest.setPump(intentData.getPumpId());
      startFuelRequest.setUseDiscountCode(intentData.isUseDiscount());
      buildSubscription(getProfileService().startFuel(startFuelRequest))
          .withErrorHandler()
          .withProgressbar()
          .doOnNext(this::onSuccessStartFueling)
          .finish();
    } else {
      simplePayPagerAdapter = new SimplePayPagerAdapter(this, intentData);
      simplePayViewPager.setAdapter(simplePayPagerAdapter);
      setCurrentItem(0);
    }
  }

  private void onSuccessStartFueling(StartFuelResponse startFuelResult) {
    // The response's payment id and currency are copied onto intentData before the adapter reads
    // it.
    intentData.setPaymentId(startFuelResult.getPaymentId());
    intentData.setCurrency(startFuelResult.getCurrency());
    simplePayPagerAdapter = new SimplePayPagerAdapter(this, intentData);
    simplePayViewPager.setAdapter(simplePayPagerAdapter);
    setCurrentItem(0);
  }

  @Override
  public void onBackPressed() {
    // While the order is in progress, back is ignored entirely.
    if (getProfileService().getSimplePayOrder() != null) {
      if (getProfileService().getSimplePayOrder().isInProgress())
        return;
    }

    int currentPos = simplePayViewPager.getCurrentItem();
    // On the first page, back leaves only for a web-view or summary page. Any other first page, or
    // a missing adapter, makes back do nothing.
    if (currentPos == 0) {
      if (simplePayPagerAdapter != null
          && simplePayPagerAdapter.getPages().get(currentPos) instanceof SimplePayWebViewFragment)
        forceBackPressed();
      else if (simplePayPagerAdapter != null
          && simplePayPagerAdapter.getPages().get(currentPos) instanceof SimplePaySummaryFragment)
        forceBackPressed();
    } else if (simplePayPagerAdapter != null
        && simplePayPagerAdapter.getPages().get(currentPos) instanceof SimplePayWebViewFragment) {
      // Once the web view has used up its retries, back leaves the screen instead of stepping to
      // the previous page.
      if (((SimplePayWebViewFragment) simplePayPagerAdapter.getPages().get(currentPos))
          .isMaxRetryCountReached())
        forceBackPressed();
      else
        previousPage();
    } else {
      // Other pages step back one position without restoring the header or bottom bar, unlike
      // previousPage.
      setCurrentItem(--currentPos);
    }
  }

  @Override
  public View getRootView() {
    return findViewById(R.id.activity_simplepay);
  }

  public void forceBackPressed() {
    // Calls the base implementation directly, skipping this class's in-progress and page checks.
    // Posting to the UI thread lets callers off that thread use it.
    runOnUiThread(() -> {
      super.onBackPressed();
    });
  }

  public void previousPage() {
    // Does nothing on the first page; otherwise it also shows the bottom bar and header again.
    if (simplePayViewPager.getCurrentItem() > 0) {
      setCurrentItem(simplePayViewPager.getCurrentItem() - 1);
      showBottomBar();
      showHeader();
    }
  }

  public void nextPage() {
    // Stops at the last page: with 3 pages, a call at position 2 does nothing.
    if (simplePayViewPager.getCurrentItem() < simplePayPagerAdapter.getItemCount() - 1) {
      setCurrentItem(simplePayViewPager.getCurrentItem() + 1);
    }
  }

  private void setCurrentItem(int position) {
    simplePayViewPager.setCurrentItem(position);

    // Reaching the last page hides the header; with 3 pages, position 2 hides it. Other positions
    // only make the pager visible, and within this class the header comes back only through
    // previousPage.
    if (simplePayPagerAdapter.getItemCount() - 1 == position) {
      hideHeader();
    } else {
      simplePayViewPager.setVisibility(View.VISIBLE);
    }
  }

  public void hideHeader() {
    // The null check guards calls made after the binding's unbind has cleared this field.
    if (activity_header != null) {
      activity_header.setVisibility(View.GONE);
    }
  }

  public void showHeader() {
    if (activity_header != null) {
      activity_header.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Requires the adapter, which is built once the billing address has been loaded.
   */
  public void postToSimplePay(CreditCard creditCard, boolean oneClickPay) {
    simplePayPagerAdapter.getSimplePayWebViewFragment().postToSimplePay(this, creditCard,
        oneClickPay);
  }

  public void hideBottomBar() {
    simple_bottom_bar.setVisibility(View.GONE);
  }

  public void showBottomBar() {
    simple_bottom_bar.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.simplePayLogo)
  public void simplePayHeaderLogoClicked() {
    // Opens the payment information document in whichever app handles ACTION_VIEW for that URI.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
        "https://simplepartner.hu/PaymentService/Fizetesi_tajekoztato.pdf")));
  }

  private void startBillingAddressActivity(BillAddress billAddress) {
    // The address is marked as default, serialized to JSON with the app's Gson setup and passed to
    // the form. The form's result arrives at billAddressResultLauncher.
    billAddress.setDefaultAddress(true);
    getOpenActivityService().openActivity(new OpenActivityParamBuilder()
        .setClazz(BillingAddressActivity.class)
        .setContext(this)
        .addData(BillingAddressActivity.BILL_ADDRESS_INTENT_DATA, GsonFactory.create().toJson(billAddress))
        .setRequestCode(BillingAddressActivity.RC_BILLING_ACTIVITY)
        .setActivityResultLauncher(billAddressResultLauncher)
        .build());
  }

  @OnClick(R.id.help_button)
  void onHelpClick(View v) {
    // If the current page is not a BaseFragment, or there is no current page, the help button does
    // nothing.
    if(getCurrentFragment() instanceof BaseFragment)
      ((BaseFragment) getCurrentFragment()).showHelp();
  }
}
