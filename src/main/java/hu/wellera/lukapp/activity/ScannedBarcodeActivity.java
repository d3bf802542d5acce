package hu.wellera.lukapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.adapters.StationPumpIdAdapter;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.models.CheckFuelingPointStateRequest;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.util.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The step between the station screen and the payment: the user picks the pump (fueling point) of
 * the station, the backend confirms it is free, and the payment flow starts for that pump. The
 * station goes back to the caller as the result.
 */
public class ScannedBarcodeActivity extends BaseActivity {

    public static final String INTENT_DATA = "INTENT_DATA";
    public static final String RESULT_STATION = "resultStation";

    private Spinner pumpIdSpinner;
    private View startButton;
    private SimplePayActivityIntentData intentData;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_scanned_barcode);
        pumpIdSpinner = findViewById(R.id.station_pump_id);
        startButton = findViewById(R.id.start_button);

        // Written by PetrolStationActivity with the same Gson settings.
        intentData = GsonFactory.create().fromJson(getIntent().getStringExtra(INTENT_DATA), SimplePayActivityIntentData.class);
        if (intentData == null || !intentData.isStationValid()) {
            finishWithResult(RESULT_CANCELED);
            return;
        }

        List<Integer> fuelingPoints = intentData.getStation().getFuelingPoints();
        if (fuelingPoints == null) {
            fuelingPoints = new ArrayList<>();
        }
        pumpIdSpinner.setAdapter(new StationPumpIdAdapter(this, fuelingPoints));
        // A station without fueling points offers nothing to start.
        startButton.setEnabled(!fuelingPoints.isEmpty());

        startButton.setOnClickListener(v -> onStartClick());
        findViewById(R.id.cancel_button).setOnClickListener(v -> finishWithResult(RESULT_CANCELED));
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_scanned_barcode);
    }

    /**
     * Asks the backend whether the chosen pump is free. A busy or unknown pump comes back as an
     * error, which the shared handler shows, and the user may choose again.
     */
    private void onStartClick() {
        final Integer pumpId = (Integer) pumpIdSpinner.getSelectedItem();
        if (pumpId == null) {
            return;
        }
        Station station = intentData.getStation();
        addSubscription(buildSubscription(getProfileService().checkFuelingPointState(new CheckFuelingPointStateRequest(station.getId(), pumpId)))
                .withErrorHandler()
                .withProgressbar()
                .doOnNext(response -> openSimplePay(pumpId))
                .build());
    }

    /**
     * Starts the payment for the chosen pump, then closes with the station as the result, so that
     * the payment screen returns straight to the station screen.
     */
    private void openSimplePay(int pumpId) {
        intentData.setPumpId(pumpId);
        getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                .setClazz(SimplePayActivity.class)
                .setContext(this)
                .addData(SimplePayActivity.INTENT_DATA, GsonFactory.create().toJson(intentData))
                .build());

        Intent result = new Intent();
        result.putExtra(RESULT_STATION, GsonFactory.create().toJson(intentData.getStation()));
        setResult(RESULT_OK, result);
        finish();
    }
}
