/*
 * Shows a full-screen settings popup where the user picks which credit card is chosen for
 * one-click payment, which billing address is the default and which car is the default. The
 * constructor binds views and starts three loads. Each success stores its list and builds an
 * adapter, and the popup appears through showIfInitialized once both the card and address lists
 * are set, either from data or from an empty list on error. Clicks in the adapters change flags on
 * the shared model objects in place and rebuild the adapter. Saving sends one request per selected
 * or changed item, and each response dismisses the popup.
 */
package hu.wellera.lukapp.popups;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.PetrolStationActivity;
import hu.wellera.lukapp.adapters.ManageBillAddressesAdapter;
import hu.wellera.lukapp.adapters.ManageCreditCardsAdapter;
import hu.wellera.lukapp.adapters.ManageUserCarsAdapter;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.CreditCardOneClickPayment;
import hu.wellera.lukapp.models.UserCar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

public class PaymentSettingsPopup extends BasePopupWindow {

    @BindView(R.id.address_view)
    RecyclerView address_view;

    @BindView(R.id.user_cars_view)
    RecyclerView user_cars_view;

    @BindView(R.id.credit_cards_view)
    RecyclerView credit_cards_view;

    @BindView(R.id.statementContainer)
    View statementContainer;

    @BindView(R.id.address_warning)
    View address_warning;

    @BindView(R.id.credit_card_warning)
    View credit_card_warning;

    @BindView(R.id.save_button)
    View save_button;

    @BindView(R.id.helpContainer)
    View helpContainer;

    private List<BillAddress> billAddresses;
    private List<CreditCard> creditCards;
    // Empty until the car list arrives, so a save before that sends no car.
    private List<UserCar> userCars = new ArrayList<>();

    /**
     * The card whose auto-pay toggle was clicked last; the statement's OK and Cancel buttons apply
     * their choice to it.
     */
    private CreditCard lastCreditCard;
    private final PetrolStationActivity petrolStationActivity;

    public PaymentSettingsPopup(final PetrolStationActivity petrolStationActivity, final int layout) {
        super(petrolStationActivity,layout);
        // Binding must come before the layout-manager calls below, because it fills the view
        // fields they use.
        ButterKnife.bind(this,getContentView());
        this.petrolStationActivity = petrolStationActivity;
        credit_cards_view.setLayoutManager(new LinearLayoutManager(petrolStationActivity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        address_view.setLayoutManager(new LinearLayoutManager(petrolStationActivity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        user_cars_view.setLayoutManager(new LinearLayoutManager(petrolStationActivity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Nothing here orders the three loads' callbacks; they share state only through the list
        // fields.
        loadCreditCards();
        loadBillAddresses();
        loadUsersCars();
    }

    private void loadCreditCards() {
        // Only this load attaches withErrorHandler; the address and car loads rely on their own
        // doOnError callbacks alone.
        buildSubscription(getProfileService().getStationCreditCards())
                .withErrorHandler()
                .withProgressbar()
                .doOnNext(this::onSuccessCreditCards)
                .doOnError(this::onErrorCreditCards)
                .doOnComplete(this::showIfInitialized)
                .finish();
    }

    private void onErrorCreditCards(final Throwable e) {
        // An empty list marks cards as loaded, so the popup still opens once addresses are in.
        initCreditCardsView(new ArrayList<>());
        showIfInitialized();
    }

    /**
     * Runs on each load's completion, and after a card or address load error. It acts only once
     * both cards and addresses are non-null; cars are not waited for.
     */
    private void showIfInitialized() {
        // Calls made while either list is still null fall through. Example: cards complete first
        // with two items while addresses are null, so nothing happens; when the addresses
        // complete, both lists are set and the popup is shown.
        if(ObjectUtils.allNotNull(creditCards, billAddresses)) {
            if(creditCards.isEmpty()) {
                credit_cards_view.setVisibility(View.GONE);
                credit_card_warning.setVisibility(View.VISIBLE);
            }
            if(billAddresses.isEmpty()) {
                address_view.setVisibility(View.GONE);
                address_warning.setVisibility(View.VISIBLE);
            }

            // The button is dimmed only when both lists are empty; onSaveClick checks the same
            // condition and ignores the tap.
            if(isSaveNotEnabled()) {
                save_button.setAlpha(0.6f);
            }

            show();
        }
    }

    /**
     * Save stays usable when at least one card or one address exists; for example, zero cards and
     * one address returns false.
     */
    private boolean isSaveNotEnabled() {
        return creditCards.isEmpty() && billAddresses.isEmpty();
    }


    private void onSuccessCreditCards(final List<CreditCard> creditCards) {
        initCreditCardsView(creditCards);
    }

    private void initCreditCardsView(final List<CreditCard> creditCards) {
        this.creditCards = creditCards;
        initCreditCardAdapter();
    }

    private void initCreditCardAdapter() {
        // A fresh adapter is built on every change instead of notifying the existing one, so the
        // list is redrawn from the current model flags.
        credit_cards_view.setAdapter(new ManageCreditCardsAdapter(baseActivity,credit_cards_view, creditCards, false, this::onCreditCardClick, false));
    }

    private void onCreditCardClick(final CreditCard creditCard, final View view) {
       // Only the auto-payment toggle is handled; clicks on other views in the row do nothing
       // here.
       if(view.getId() == R.id.auto_payment){
           // Writing 'N' to every other card leaves at most one card chosen for auto-pay; the
           // clicked card's own flag is not changed here.
           for (final CreditCard card : creditCards) {
               if(card != creditCard) {
                   card.setChosenForAutoPay("N");
               }
           }
           lastCreditCard = creditCard;
           // If the clicked card is now enabled, the statement must be answered before the list is
           // redrawn; otherwise the list is redrawn at once to show the cleared cards.
           if(creditCard.isAutoPayEnabled()) {
               showHideAutoPayStatement(true);
           } else {
               initCreditCardAdapter();
           }
       }
    }

    private void showHideAutoPayStatement(final boolean show) {
        statementContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.statementOkButton)
    public void onStatementOkButton() {
        showHideAutoPayStatement(false);
        // Confirming writes 'I' to the card remembered from the last toggle click and then redraws
        // the list.
        lastCreditCard.setChosenForAutoPay("I");
        initCreditCardAdapter();
    }

    @OnClick(R.id.statementCancelButton)
    public void onStatementCancelButton() {
        showHideAutoPayStatement(false);
        // Cancelling writes 'N' instead, so this card ends up without auto-pay like every other
        // card.
        lastCreditCard.setChosenForAutoPay("N");
        initCreditCardAdapter();
    }

    private void saveCreditCards() {
        // hasValue records whether any card is enabled for auto-pay; each enabled card gets its
        // own request, with chosen set to true.
        boolean hasValue = false;
        for (final CreditCard creditCard : creditCards) {
            if (creditCard.isAutoPayEnabled()) {
                hasValue = true;
                final CreditCardOneClickPayment payment = new CreditCardOneClickPayment();
                payment.setCreditCardId(creditCard.getCreditCardId());
                payment.setChosen(creditCard.isAutoPayEnabled());
                // Each successful response closes the popup, and completion asks the activity to
                // reload its cards.
                buildSubscription(getProfileService().chooseCreditCardForOneClickPayment(payment))
                        .withProgressbar()
                        .withErrorHandler()
                        .doOnNext(body -> {
                            dismiss();
                        })
                        .doOnComplete(petrolStationActivity::loadCreditCards)
                        .finish();
            }
        }
        // When no card is enabled, only cards whose chosen value differs from the original are
        // sent, each with chosen false. Example: original 'I' and chosen 'N' sends that card as no
        // longer chosen.
        if(!hasValue) {
            for (final CreditCard creditCard : creditCards) {
                if (!Objects.equals(creditCard.getOriginalAutoPay(),creditCard.getChosenForAutoPay()))  {
                    final CreditCardOneClickPayment payment = new CreditCardOneClickPayment();
                    payment.setCreditCardId(creditCard.getCreditCardId());
                    payment.setChosen(creditCard.isAutoPayEnabled());
                    buildSubscription(getProfileService().chooseCreditCardForOneClickPayment(payment))
                            .withProgressbar()
                            .withErrorHandler()
                            .doOnNext(body -> {
                                dismiss();
                            })
                            .doOnComplete(petrolStationActivity::loadCreditCards)
                            .finish();
                }
            }
        }
    }

    private void saveAddresses() {
        for (final BillAddress billAddress : billAddresses) {
            // Only addresses flagged as default are sent; the click handler clears the flag on
            // every other address when one is chosen.
            if (billAddress.isDefaultAddress()) {
                buildSubscription(getProfileService().saveBillAddress(billAddress))
                        .withProgressbar()
                        .withErrorHandler()
                        .doOnNext(body -> {
                            dismiss();
                        })
                        .doOnComplete(petrolStationActivity::loadSelectedBillAddress)
                        .finish();
            }
        }
    }

    private void saveUserCar() {
        for (final UserCar userCar : userCars) {
            // Only cars marked as the default plate are saved; if the car list has not arrived
            // yet, the loop sends nothing.
            if (userCar.isDefaultPlateAsBoolean()) {
                buildSubscription(getProfileService().saveUserCar(userCar))
                        .withProgressbar()
                        .withErrorHandler()
                        .doOnNext(body -> {
                            dismiss();
                        })
                        .doOnComplete(petrolStationActivity::loadSelectedUserCar)
                        .finish();
            }
        }
    }

    private void loadBillAddresses() {
        buildSubscription(getProfileService().getBillAddresses())
                .withProgressbar()
                .doOnNext(this::onSuccessBillAddresses)
                .doOnError(this::onErrorBillAddresses)
                .doOnComplete(this::showIfInitialized)
                .finish();
    }

    private void loadUsersCars() {
        // Car results feed only the car list; their completion still calls showIfInitialized,
        // which checks only cards and addresses.
        buildSubscription(getProfileService().getUserCars())
                .withProgressbar()
                .doOnNext(this::onSuccessUserCars)
                .doOnError(this::onErrorUserCars)
                .doOnComplete(this::showIfInitialized)
                .finish();
    }


    /**
     * Unlike the card and address error handlers, this one does not call showIfInitialized,
     * because display does not depend on cars.
     */
    private void onErrorUserCars(final Throwable e) {
        initUserCarsView(new ArrayList<>());
    }

    private void onSuccessUserCars(final List<UserCar> userCars) {
        initUserCarsView(userCars);
    }

    /**
     * An errored stream does not reach doOnComplete, so the empty list and the explicit call let
     * the popup open with the address warning.
     */
    private void onErrorBillAddresses(final Throwable e) {
        initBillAddressesView(new ArrayList<>());
        showIfInitialized();
    }

    private void onSuccessBillAddresses(final List<BillAddress> addresses) {
        initBillAddressesView(addresses);
    }

    private void initBillAddressesView(final List<BillAddress> billAddresses) {
        this.billAddresses = billAddresses;
        initBillAddressAdapter();
    }

    private void initUserCarsView(final List<UserCar> userCars) {
        this.userCars = userCars;
        initUserCarAdapter();
    }

    private void initBillAddressAdapter() {
        // The handler runs for any click in a row, but only activeAddress clicks clear the other
        // addresses' default flag; every click rebuilds the adapter.
        address_view.setAdapter(new ManageBillAddressesAdapter(getBaseActivity(), address_view, billAddresses, false, (billAddress, view) -> {
            if (view.getId() == R.id.activeAddress) {
                for (final BillAddress address : billAddresses) {
                    if(address != billAddress) {
                        address.setDefaultAddress(false);
                    }
                }
            }
            initBillAddressAdapter();
        }, false));
    }

    private void initUserCarAdapter() {
        // Same pattern as addresses: an activeCar click clears every other car's default plate,
        // then the list is rebuilt.
        user_cars_view.setAdapter(new ManageUserCarsAdapter(getBaseActivity(), user_cars_view, userCars, false, (userCar, view) -> {
            if (view.getId() == R.id.activeCar) {
                for (final UserCar car : userCars) {
                    if(car != userCar) {
                        car.setDefaultPlateAsBoolean(false);
                    }
                }
            }
            initUserCarAdapter();
        }, false));
    }

    @OnClick(R.id.save_button)
    public void onSaveClick() {
       if(isSaveNotEnabled()) {
           return;
       }
        // A missing default address blocks all three saves, including cards and cars, and shows a
        // snackbar message instead.
        if(checkDefaultAddress()) {
            saveCreditCards();
            saveAddresses();
            saveUserCar();
        } else {
            getSnackbarService().show(getContentView(), getSafeString(R.string.no_default_address));
        }
    }

    /**
     * An empty address list passes, so cards and cars can still be saved without any address;
     * otherwise at least one address must be default.
     */
    private boolean checkDefaultAddress() {
        if(billAddresses.isEmpty()) {
            // No address provided
            return true;
        }
        for (final BillAddress billAddress : billAddresses) {
            if(billAddress.isDefaultAddress()) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.help_close_button)
    public void onHelpClose() {
        helpContainer.setVisibility(View.GONE);
    }

    /**
     * Help is an overlay inside the popup's own layout that is switched by visibility, not a
     * separate window.
     */
    @OnClick(R.id.help_button)
    public void onHelp() {
        helpContainer.setVisibility(View.VISIBLE);
    }
}
