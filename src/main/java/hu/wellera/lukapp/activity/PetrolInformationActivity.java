/*
 * Shows a station's opening hours and its available fuels and services, read from a station JSON
 * passed in the launching intent. After ButterKnife binds the views, setStationFromIntent parses
 * the station once into a shared field that both fill methods read; without usable data the views
 * keep their layout defaults. The logo, help and back buttons each have their own click handler.
 */
package hu.wellera.lukapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.util.GsonFactory;
import hu.wellera.lukapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A kútállomás nyitvatartását tartalamazáó ablak.
 */

public class PetrolInformationActivity extends BaseActivity {

    /**
     * Hétfő.
     */
    @BindView(R.id.petrol_monday)
    TextView petrol_monday;

    /**
     * Kedd.
     */
    @BindView(R.id.petrol_tuesday)
    TextView petrol_tuesday;

    /**
     * Szerda.
     */
    @BindView(R.id.petrol_wednesday)
    TextView petrol_wednesday;

    /**
     * Csütörtök.
     */
    @BindView(R.id.petrol_thursday)
    TextView petrol_thursday;

    /**
     * Péntek.
     */
    @BindView(R.id.petrol_friday)
    TextView petrol_friday;

    /**
     * Szombat.
     */
    @BindView(R.id.petrol_saturday)
    TextView petrol_saturday;

    /**
     * Vasárnap.
     */
    @BindView(R.id.petrol_sunday)
    TextView petrol_sunday;

    /**
     * Back button; its click runs the same handling as the system back key.
     */
    @BindView(R.id.petrol_back_button)
    TextView petrol_back_button;

    /**
     * Panel shown only when either automatic-fueling flag of the station is set.
     */
    @BindView(R.id.autofuel_when_not_open)
    LinearLayout autofuel_when_not_open;

    /**
     * Kivalasztott allomas.
     */
    private Station station;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_petrol_information);
        // Binding must come before reading the station, since the fill methods write to the bound
        // views.
        ButterKnife.bind(this);
        setStationFromIntent();
    }

    /**
     * Kezeli a LukApp logóra történő kattintást (rendszerinfó megjelenítés).
     *
     * @param view A kattintással érintett UI elem.
     */
    @OnClick(R.id.img_lukAppLogo)
    public void onLukAppLogoClick(View view) {
        showAboutBox();
    }


    private void setStationFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String jsonData = intent.getStringExtra(PetrolStationActivity.KEY_STATION_INFORMATION);
            // A missing or empty extra leaves the station null and skips both fill steps, which
            // read the station.
            if (StringUtils.isNotEmpty(jsonData)) {
                station = GsonFactory.create().fromJson(jsonData, Station.class);
                loadStationData();
                setStationServices();
            }
        }
    }

    /**
     * Beállítja a nyitvatartási szöveget.
     */
    private void loadStationData() {
        petrol_monday.setText(station.getOpenMonday());
        petrol_tuesday.setText(station.getOpenTuesday());
        petrol_wednesday.setText(station.getOpenWednesday());
        petrol_thursday.setText(station.getOpenThursday());
        petrol_friday.setText(station.getOpenFriday());
        petrol_saturday.setText(station.getOpenSaturday());
        petrol_sunday.setText(station.getOpenSunday());

        // GONE rather than INVISIBLE, so the hidden panel takes no space.
        autofuel_when_not_open.setVisibility(station.isOpenAutoFuelAfterClosed() || station.isAutoFueling() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows each fuel or service icon only when the station's matching field equals "I"; any other
     * value, null included, hides it, as the constant is the receiver of equals. Hidden icons
     * become INVISIBLE and keep their place. Example: diesel "I" and LPG "N" show the diesel icon
     * and leave a blank slot for LPG.
     */
    private void setStationServices() {
        int[] ids = {R.id.petrol_top95, R.id.petrol_topExtra,
                R.id.petrol_topDiesel, R.id.petrol_topExtraDiesel, R.id.petrol_lpg, R.id.deSpar, R.id.electricity};
        for (int id : ids) {
            // The true default is never used, because every id in the array has its own case.
            boolean isVisible = true;
            switch (id) {
                case R.id.petrol_top95:
                    isVisible = "I".equals(station.getB95());
                    break;
                case R.id.petrol_topExtra:
                    isVisible = "I".equals(station.getB95Premium());
                    break;
                case R.id.petrol_topDiesel:
                    isVisible = "I".equals(station.getDiesel());
                    break;
                case R.id.petrol_topExtraDiesel:
                    isVisible = "I".equals(station.getDieselPremium());
                    break;
                case R.id.petrol_lpg:
                    isVisible = "I".equals(station.getLpg());
                    break;
                case R.id.deSpar:
                    isVisible = "I".equals(station.getDespar());
                    break;
                case R.id.electricity:
                    isVisible = "I".equals(station.getElectricCharger());
                    break;
            }

            findViewById(id).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_petrol_opening_hours);
    }

    @OnClick(R.id.petrol_back_button)
    public void onPetrolBackClick() {
        onBackPressed();
    }

    /**
     * Kezeli a súgó ikonra történő kattintást.
     *
     * @param view A kattintással érintett UI elem.
     */
    @OnClick(R.id.help_button)
    void onHelpClick(View view) {
        // The help consists of a single item describing this screen.
        List<HelpItem> items = new ArrayList<>();
        items.add(new HelpItem(R.string.help_petrol_station_info, R.string.help_petrol_station_info_description, null));
        helpService.showHelp(this, new Help(items));
    }
}
