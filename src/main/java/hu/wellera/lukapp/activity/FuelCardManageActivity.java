/*
 * Edits a single fuel card passed in through the intent. On opening, the card is read from the
 * intent and its number is shown without the fixed prefix. On save, the field is turned back into
 * a card, checked, compared with the last known card, confirmed in a dialog and sent to the
 * profile service. A successful save finishes with RESULT_OK, while cancelling or declining the
 * dialog finishes with RESULT_CANCELED. origFuelCard is the shared reference point: it supplies
 * the id and is replaced after each successful save.
 */
package hu.wellera.lukapp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.dagger.services.ResponseNoBody;
import hu.wellera.lukapp.models.FuelCard;

import io.reactivex.functions.Consumer;

public class FuelCardManageActivity extends BaseActivity {

    public static final int RC_FUEL_CARD_ACTIVITY = 8888;
    /**
     * Intent key from which initContentView reads the card to edit.
     */
    public static final String FUEL_CARD_INTENT_DATA = "FUEL_CARD";

    @BindView(R.id.fuel_card_number)
    TextView fuelCardNumber;

    @BindView(R.id.fuel_card_save_button)
    TextView saveButton;

    private FuelCard origFuelCard;

    @Override
    protected void initContentView() {
        setContentView(R.layout.fuel_card_activity);
        ButterKnife.bind(this);

        origFuelCard = readIntent(FUEL_CARD_INTENT_DATA, FuelCard.class);
        updateFieldsByFuelCard(origFuelCard);
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_fuel_card_view);
    }


    @OnClick(R.id.fuel_card_save_button)
    public void onSaveClick() {
        saveFuelCard(data -> finishWithResult(Activity.RESULT_OK), (dialog, which) -> finishWithResult(Activity.RESULT_CANCELED));
    }

    @OnClick(R.id.fuel_card_cancel_button)
    public void onCancelClick() {
        finishWithResult(Activity.RESULT_CANCELED);
    }


    public void saveFuelCard(Consumer<ResponseNoBody> dataConsumer, DialogInterface.OnClickListener noEventHandler) {
        if (checkFuelCardData()) {
            FuelCard fuelCardFromFields = getFuelCardFromFields();
            // An unchanged card, as judged by FuelCard.equals against the card opened with or last
            // saved, skips the confirmation and the request and simply goes back.
            if (origFuelCard.equals(fuelCardFromFields)) {
                onBackPressed();
            } else {
                showInfoAlert(getString(R.string.save_fuel_card), (dialog, which) -> saveFuelCard(dataConsumer, fuelCardFromFields), noEventHandler);
            }
        }
    }


    /**
     * The doOnNext steps run in order, so origFuelCard already holds the saved card before the
     * snackbar and the caller's consumer run.
     */
    private void saveFuelCard(Consumer<ResponseNoBody> onNext, FuelCard fuelCardFromFields) {
        addSubscription(
                buildSubscription(getProfileService().saveFuelCard(fuelCardFromFields))
                        .withErrorHandler()
                        .withProgressbar()
                        .doOnNext(res -> origFuelCard = fuelCardFromFields)
                        .doOnNext(res -> showSnack(R.string.save_was_successfull))
                        .doOnNext(onNext)
                        .build()
        );
    }

    private boolean checkFuelCardData() {
        FuelCard fuelCardFromFields = getFuelCardFromFields();
        if (!fuelCardFromFields.isDataValid()) {
            showSnack(R.string.mandatory_fields_cannot_be_empty);
            return false;
        }
        return true;
    }

    private FuelCard getFuelCardFromFields() {
        FuelCard newCard = new FuelCard();
        // A new card is built without an id, while an existing one keeps the id of the card being
        // edited.
        if (!origFuelCard.isNew()) {
            newCard.setId(origFuelCard.getId());
        }
        // The fixed prefix is added back here; for example, field text 12345 gives the card number
        // 70833712345.
        newCard.setCardNumber("708337" + fuelCardNumber.getText().toString());
        return newCard;
    }

    private void updateFieldsByFuelCard(FuelCard fuelCard) {
        if (fuelCard.getCardNumber() != null) {
            // The anchored pattern strips the prefix only at the start, so 70833712345 shows as
            // 12345; a null number leaves the field as laid out.
            fuelCardNumber.setText(fuelCard.getCardNumber().replaceFirst("^708337", ""));
        }
    }
}
