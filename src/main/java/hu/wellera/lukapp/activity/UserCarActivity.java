/*
 * Edits one car of the user: initContentView reads the car from the intent and fills the name and
 * plate fields, and the save button compares those fields against that car. Unchanged data just
 * goes back; changed data first asks for confirmation in an alert, then requests the user's car
 * list and, once that emits, sends the car to saveUserCar. origCar is the shared state: it is the
 * baseline for the comparison and the source of the id that getCarDataFromFields keeps.
 */
package hu.wellera.lukapp.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.dagger.services.ResponseNoBody;
import hu.wellera.lukapp.models.UserCar;

import io.reactivex.functions.Consumer;

public class UserCarActivity extends BaseActivity {

    public static final String USER_CAR_INTENT_DATA = "BILL_ADDRESS";
    @BindView(R.id.user_car_name)
    TextView carName;
    @BindView(R.id.user_car_plate)
    TextView carPlate;
    private UserCar origCar;

    @Override
    protected void initContentView() {
        setContentView(R.layout.user_car_activity);
        ButterKnife.bind(this);
        origCar = readIntent(USER_CAR_INTENT_DATA, UserCar.class);
        updateFieldsByCar(origCar);
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_user_car_view);
    }

    @OnClick(R.id.billing_save_button)
    public void onSaveClick() {
        // A successful save closes with RESULT_OK; the cancel choice of the confirmation alert
        // closes with RESULT_CANCELED.
        saveCarData(responseNoBody -> finishWithResult(RESULT_OK), (d, w) -> finishWithResult(RESULT_CANCELED));
    }

    @OnClick(R.id.billing_cancel_button)
    public void onCancelClick() {
        finishWithResult(RESULT_CANCELED);
    }

    /**
     * Invalid input only shows a snack and stops here; equality is decided by UserCar.equals on a
     * fresh car built from the fields.
     */
    public void saveCarData(Consumer<ResponseNoBody> onSuccess, DialogInterface.OnClickListener onCancelListener) {
        if (checkCarData()) {
            UserCar car = getCarDataFromFields();
            if (origCar.equals(car)) {
                onBackPressed();
            } else {
                // origCar is replaced only once the save succeeds.
                showInfoAlert(getString(R.string.save_billing_info), (d, w) -> saveCarData(onSuccess, car), onCancelListener);
            }
        }
    }

    private void saveCarData(Consumer<ResponseNoBody> onSuccess, UserCar car) {
        // The save request is built inside the getUserCars callback, so it starts only after the
        // list emits; an error in the list call goes to the error handler, emits nothing and so
        // never starts the save. The inner subscription, with its own progress bar and error
        // handler, is handed to addSubscription.
        buildSubscription(getProfileService().getUserCars()).withProgressbar().withErrorHandler()
                .doOnNext(cars -> addSubscription(
                                buildSubscription(getProfileService().saveUserCar(car)).withProgressbar().withErrorHandler().doOnNext(res -> origCar = car).doOnNext(res -> showSnack(R.string.save_was_successfull)).doOnNext(onSuccess).build()
                        )
                )
                .finish();
    }

    private boolean checkCarData() {
        UserCar carDataFromFields = getCarDataFromFields();
        boolean dataValid = carDataFromFields.isDataValid();
        if (!dataValid) {
            showSnack(R.string.mandatory_fields_cannot_be_empty);
        }
        return dataValid;
    }

    private UserCar getCarDataFromFields() {
        UserCar car = new UserCar();
        // An existing car keeps its id, so an edited plate updates it instead of adding a car.
        if (!origCar.isNewCar()) {
            car.setId(origCar.getId());
        }
        car.setName(carName.getText().toString());
        car.setLicensePlate(carPlate.getText().toString());
        return car;
    }

    private void updateFieldsByCar(UserCar car) {
        carName.setText(car.getName());
        carPlate.setText(car.getLicensePlate());
    }
}
