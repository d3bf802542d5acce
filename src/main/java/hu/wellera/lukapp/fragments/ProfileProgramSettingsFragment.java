/*
 * Lets the user choose which screen the app starts on, using four radio buttons. When the view is
 * created, the button matching the stored start-up preference is checked. On save, the checked
 * button is mapped back to a MobileStartup value and stored in user preferences. The stored value
 * and the user's deposit are then sent to the server through the profile service, and a snackbar
 * confirms success.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.MobileStartup;
import hu.wellera.lukapp.models.SendUserSettingsRequest;

import java.util.ArrayList;
import java.util.List;

public class ProfileProgramSettingsFragment extends BaseFragment{

    @BindView(R.id.radio_map)
    RadioButton radio_map;
    @BindView(R.id.radio_coupon)
    RadioButton radio_coupon;
    @BindView(R.id.radio_last)
    RadioButton radio_last;
    @BindView(R.id.radio_home)
    RadioButton radio_home;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_program_settings_fragment, container, false);
        ButterKnife.bind(this, view);

        // Each start-up value checks one button. For a value the switch does not list, no button
        // is checked, and the save falls back to DISCOUNT.
        switch (getUserPreferencesService().getMobileStartUp()) {
            case DISCOUNT:
                radio_coupon.setChecked(true);
                break;
            case LAST:
                radio_last.setChecked(true);
                break;
            case STATIONS:
                radio_map.setChecked(true);
                break;
            case HOME:
                radio_home.setChecked(true);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public void showHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        helpItemList.add(new HelpItem(R.string.help_profile_program_settings, R.string.help_profile_program_settings_description, null));
        getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(helpItemList));
    }

    @OnClick(R.id.save_button)
    public void onSaveClick() {
        // The preference is stored first because saveUserSettings reads the start-up value back
        // from preferences rather than from the buttons.
        getUserPreferencesService().setMobileStartUp(getMobileStartup());
        saveUserSettings();
    }

    private MobileStartup getMobileStartup() {
        // The buttons are tested in the order map, last, coupon, home, and the first checked one
        // wins.
        if (radio_map.isChecked())
            return MobileStartup.STATIONS;
        if (radio_last.isChecked())
            return MobileStartup.LAST;
        if (radio_coupon.isChecked())
            return MobileStartup.DISCOUNT;
        if (radio_home.isChecked())
            return MobileStartup.HOME;

        // Reached only when no button is checked. It saves DISCOUNT, the same value the coupon
        // button gives.
        return MobileStartup.DISCOUNT;
    }

    private void saveUserSettings() {
        SendUserSettingsRequest sendUserSettingsRequest = new SendUserSettingsRequest();
        // The enum constant's name is sent as text, for example STATIONS.
        sendUserSettingsRequest.setMobileStartup(getUserPreferencesService().getMobileStartUp().name());
        // The request also carries the stored deposit value, so saving the start-up screen resends
        // it as well.
        sendUserSettingsRequest.setPaidDeposit(getUserPreferencesService().getUserDeposit());
        buildSubscription(getProfileService().sendUserSettings(sendUserSettingsRequest))
                .withProgressbar()
                .withErrorHandler()
                .doOnNext(body -> getSnackbarService().show(getView(), getText(R.string.save_was_successfull).toString()))
                .finish();
    }

}
