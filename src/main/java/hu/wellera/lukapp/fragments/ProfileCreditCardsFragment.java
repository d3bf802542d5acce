/*
 * Manages the user's stored payment cards: it lists them, deletes one after confirmation, starts
 * card registration and switches one-click auto-pay on or off for a card. The list is fetched in
 * onResume, so it refreshes whenever the screen comes back, including after the SimplePay activity
 * used for registration closes. It is also fetched after each successful delete or auto-pay
 * update. Turning auto-pay on goes through a statement panel that replaces the list until the user
 * presses OK or Cancel, and creditCardForAutoPay carries the card from the adapter click to that
 * choice.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.MainActivity;
import hu.wellera.lukapp.activity.SimplePayActivity;
import hu.wellera.lukapp.activity.SimplePayActivityIntentData;
import hu.wellera.lukapp.adapters.ManageCreditCardsAdapter;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.CreditCardOneClickPayment;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.RegisterCardResponse;
import hu.wellera.lukapp.util.GsonFactory;

import java.util.ArrayList;
import java.util.List;

public class ProfileCreditCardsFragment extends BaseFragment {

    @BindView(R.id.credit_cards_view)
    RecyclerView credit_cards_view;
    @BindView(R.id.statementContainer)
    ConstraintLayout autoPayStatement;
    @BindView(R.id.label_credit_cards)
    View label_credit_cards;

    /**
     * Holds the card whose auto-pay control was clicked last; it is set in the adapter callback
     * and read by both statement buttons, so those buttons act on this card.
     */
    private CreditCard creditCardForAutoPay;
    private RegisterCardResponse registerCardResponse;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_credit_cards_fragment, container, false);

        ButterKnife.bind(this, view);

        // The layout manager is set once here, while the adapter is replaced on every load.
        credit_cards_view.setLayoutManager(new LinearLayoutManager(getBaseActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Loading here rather than in onCreateView refreshes the cards each time the fragment
        // resumes.
        loadCreditCards();
    }

    private void loadCreditCards() {
        // Fetches with a progress bar; success and failure both rebuild the adapter, and failure
        // uses an empty list.
        buildSubscription(getProfileService().getStationCreditCards())
                .withErrorHandler()
                .withProgressbar()
                .doOnNext(this::onSuccessCreditCards)
                .doOnError(this::onErrorCreditCards)
                .finish();
    }

    private void onErrorCreditCards(Throwable throwable) {
        initCreditCardsView(new ArrayList<CreditCard>());
    }

    private void onSuccessCreditCards(List<CreditCard> creditCards) {
        initCreditCardsView(creditCards);
    }

    /**
     * The new-card entry starts registration whichever of its views was clicked; for other cards
     * the id of the clicked view picks the action.
     */
    private void initCreditCardsView(List<CreditCard> creditCards) {
        this.credit_cards_view.setAdapter(new ManageCreditCardsAdapter(getBaseActivity(),
                this.credit_cards_view, creditCards, true, (creditCardOnClick, view) -> {
            if (creditCardOnClick.isNewCard()) {
                this.registerCreditCard();
            } else {
                switch (view.getId()) {
                    case R.id.auto_payment:
                        // The card's auto-pay flag decides the path: if enabled, the statement
                        // panel is shown and the action waits for OK or Cancel; if disabled, the
                        // cancel path runs straight away.
                        creditCardForAutoPay = creditCardOnClick;
                        if (creditCardForAutoPay.isAutoPayEnabled()) {
                            this.showHideAutoPayStatement(true);
                        } else {
                            statementCancelButton();
                        }
                        break;
                    case R.id.creditCardAction:
                        // Deletion asks for confirmation first; the negative button does nothing.
                        showInfoAlert(getString(R.string.alert_delete_credit_card), (dialog, which) -> {
                            deleteCreditCard(creditCardOnClick);
                        }, (dialog, which) -> {
                        });
                        break;
                }
            }
        }, true));
    }

    /**
     * Sends the card's id together with its current auto-pay flag as a CreditCardOneClickPayment;
     * a null card sends nothing. On success the list reloads and a snack confirms. The request is
     * built on the activity rather than on the fragment.
     */
    private void updateCreditCardAutoPay(CreditCard creditCard) {
        if (creditCard != null) {
            CreditCardOneClickPayment creditCardOneClickPayment = new CreditCardOneClickPayment();
            creditCardOneClickPayment.setCreditCardId(creditCard.getCreditCardId());
            creditCardOneClickPayment.setChosen(creditCard.isAutoPayEnabled());
            this.getBaseActivity().buildSubscription(getProfileService().chooseCreditCardForOneClickPayment(creditCardOneClickPayment))
                    .withProgressbar()
                    .withErrorHandler()
                    .doOnNext(body -> {
                        loadCreditCards();
                        getSnackbarService().show(getView(), getText(R.string.save_was_successfull).toString());
                    }).finish();
        }
    }

    /**
     * The panel and the list never show together: true shows the statement and hides the list and
     * its label, and false does the reverse.
     */
    private void showHideAutoPayStatement(boolean shouldShow) {
        this.autoPayStatement.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        this.credit_cards_view.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
        this.label_credit_cards.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
    }

    /**
     * OK sends the card with its flag unchanged, so a card that reported auto-pay enabled is saved
     * with chosen set to true.
     */
    @OnClick(R.id.statementOkButton)
    public void statementOkButton() {
        showHideAutoPayStatement(false);
        updateCreditCardAutoPay(creditCardForAutoPay);
    }

    /**
     * Cancel marks the card with "N" through setChosenForAutoPay before sending it; when no card
     * has been picked it only hides the panel.
     */
    @OnClick(R.id.statementCancelButton)
    public void statementCancelButton() {
        showHideAutoPayStatement(false);
        if (creditCardForAutoPay != null) {
            creditCardForAutoPay.setChosenForAutoPay("N");
            updateCreditCardAutoPay(creditCardForAutoPay);
        }
    }

    /**
     * deletes credit card
     */
    private void deleteCreditCard(CreditCard creditCard) {
        // The card id is passed as an int; a successful delete shows a snack and then reloads the
        // list.
        buildSubscription(getProfileService().deleteCard(creditCard.getCreditCardId().intValue()))
                .withErrorHandler()
                .withProgressbar()
                .doOnNext(body -> showSnack(R.string.snack_delete_card))
                .doOnNext(body -> ProfileCreditCardsFragment.this.loadCreditCards())
                .finish();
    }

    /**
     * register credit card
     */
    private void registerCreditCard() {
        // Registration takes two steps: the server first returns a RegisterCardResponse carrying a
        // payment id, price and currency, and onSuccessRegisterCreditCards then opens SimplePay
        // with those values.
        buildSubscription(getProfileService().registerCard())
                .withErrorHandler()
                .withProgressbar()
                .doOnNext(this::onSuccessRegisterCreditCards)
                .finish();
    }

    private void onSuccessRegisterCreditCards(RegisterCardResponse registerCardResponse) {
        // The payment data go as JSON under SimplePayActivity.INTENT_DATA with the first flag set
        // to false, and the request code MainActivity.RC_SIMPLEPAY_ACTIVITY is attached. This
        // fragment picks up the new card only through the reload in onResume.
        getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                .setClazz(SimplePayActivity.class)
                .setContext(getBaseActivity())
                .addData(SimplePayActivity.INTENT_DATA, GsonFactory.create().toJson(new SimplePayActivityIntentData(false, Long.valueOf(registerCardResponse.getPaymentId()), Integer.valueOf(registerCardResponse.getPrice()), registerCardResponse.getCurrency())))
                .setRequestCode(MainActivity.RC_SIMPLEPAY_ACTIVITY)
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a single help item that describes the credit card screen.
     */
    @Override
    public void showHelp() {
        List<HelpItem> helpItems = new ArrayList<>();
        helpItems.add(new HelpItem(R.string.help_profile_credit_cards, R.string.profile_credit_cards_description, null));

        getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(helpItems));
    }
}
