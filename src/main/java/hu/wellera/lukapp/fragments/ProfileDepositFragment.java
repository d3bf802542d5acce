/*
 * Lets the user pick a deposit amount from five preset values or type any other amount, then
 * stores it in the user preferences and sends it to the server with the user settings. When the
 * screen opens, the stored deposit checks the matching preset, or the free-amount option with the
 * number filled in. Saving writes the preference first and then sends both the startup setting and
 * the deposit read back from the preferences. On success it shows a snack and leaves the screen.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.SendUserSettingsRequest;
import hu.wellera.lukapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileDepositFragment extends BaseFragment {
    @BindView(R.id.money_container)
    RadioGroup money_container;
    @BindView(R.id.money_2000)
    RadioButton money_2000;
    @BindView(R.id.money_5000)
    RadioButton money_5000;
    @BindView(R.id.money_10000)
    RadioButton money_10000;
    @BindView(R.id.money_15000)
    RadioButton money_15000;
    @BindView(R.id.money_20000)
    RadioButton money_20000;
    @BindView(R.id.money_any)
    RadioButton money_any;
    @BindView(R.id.money_text)
    TextView money_text;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.profile_deposit_fragment, container, false);

        ButterKnife.bind(this, view);

        // The text field is visible only while the free-amount option is checked. If the field is
        // empty when that option is chosen, it is filled with the stored deposit, so the user sees
        // the current value instead of a blank field.
        money_container.setOnCheckedChangeListener((group, checkedId) -> {
            money_text.setVisibility(checkedId == R.id.money_any ? View.VISIBLE : View.GONE);
            if (checkedId == R.id.money_any && StringUtils.isBlank(money_text.getText())) {
                money_text.setText("" + getUserPreferencesService().getUserDeposit());
            }
        });

        // initDeposit runs after the listener is set, so checking a button inside it fires the
        // listener; for a preset this hides the text field.
        initDeposit();
        return view;
    }

    /**
     * selects correct deposit number
     */
    private void initDeposit() {
        // The stored deposit must not be null, since the switch unboxes the Integer.
        Integer userDeposit = getUserPreferencesService().getUserDeposit();
        switch (userDeposit) {
            case 2000:
                money_2000.setChecked(true);
                break;
            case 5000:
                money_5000.setChecked(true);
                break;
            case 10000:
                money_10000.setChecked(true);
                break;
            case 15000:
                money_15000.setChecked(true);
                break;
            case 20000:
                money_20000.setChecked(true);
                break;
            default:
                // Any other stored value, for example 7500, checks money_any and puts "7500" in
                // the text field.
                money_any.setChecked(true);
                money_text.setText("" + userDeposit);
                break;
        }
    }

    /**
     * sets new deposit on a preference service
     * saves it
     */
    @OnClick(R.id.money_save)
    public void onMoneySaveClick() {
        // The typed amount is parsed first and then overridden by any checked preset, so the text
        // counts only under money_any. For example, money_5000 checked with "3000" typed saves
        // 5000. Empty text, or an amount that does not fit an int, gives null.
        Integer newMoney = null;
        try {
            newMoney = (money_text.getText() != null && money_text.getText().length() > 0) ? Integer.parseInt(money_text.getText().toString()) : null;
        } catch (NumberFormatException e) {
            // newMoney stays null.
        }
        if (money_container.getCheckedRadioButtonId() == R.id.money_2000) {
            newMoney = 2000;
        } else if (money_container.getCheckedRadioButtonId() == R.id.money_5000) {
            newMoney = 5000;
        } else if (money_container.getCheckedRadioButtonId() == R.id.money_10000) {
            newMoney = 10000;
        } else if (money_container.getCheckedRadioButtonId() == R.id.money_15000) {
            newMoney = 15000;
        } else if (money_container.getCheckedRadioButtonId() == R.id.money_20000) {
            newMoney = 20000;
        }
        // Without an amount there is nothing to save.
        if (newMoney == null) {
            return;
        }
        // The preference is written before saveUserSettings, which reads the deposit back from it.
        this.getUserPreferencesService().setUserDeposit(newMoney);
        saveUserSettings();
    }

    /**
     * updates user settings
     */
    private void saveUserSettings() {
        SendUserSettingsRequest sendUserSettingsRequest = new SendUserSettingsRequest();
        // name() sends the startup enum constant's name as a string.
        sendUserSettingsRequest.setMobileStartup(getUserPreferencesService().getMobileStartUp().name());
        sendUserSettingsRequest.setPaidDeposit(getUserPreferencesService().getUserDeposit());
        // Only a successful response shows the snack and leaves the screen; on an error the screen
        // stays open, and the new value is already stored in the preferences.
        buildSubscription(getProfileService().sendUserSettings(sendUserSettingsRequest))
                .withProgressbar()
                .withErrorHandler()
                .doOnNext(body ->
                        getSnackbarService().show(getView(), getText(R.string.save_was_successfull).toString())
                )
                .doOnNext(body ->
                        getBaseActivity().onBackPressed()
                )
                .finish();
    }

    /**
     * Shows a single help item that describes the deposit screen.
     */
    @Override
    public void showHelp() {
        List<HelpItem> helpItems = new ArrayList<>();
        helpItems.add(new HelpItem(R.string.help_profile_deposit, R.string.help_profile_deposit_description, null));

        getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(helpItems));
    }
}
