/*
 * Home screen with two pairs of tappable views; each pair switches the host MainActivity to the
 * fuel card or the station list screen. The host must be a MainActivity, or the casts throw
 * ClassCastException.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.MainActivity;

public class HomeFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_home, parent, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The discount button and its icon are both wired here, so either one opens the LUKCARD
     * screen.
     */
    @OnClick({R.id.home_discount_button, R.id.home_discount_button_icon})
    public void onDiscountClick() {
        ((MainActivity) getBaseActivity()).setFragment(MainActivity.FragmentType.LUKCARD);
    }

    /**
     * The auto button and its icon both open the STATIONS screen.
     */
    @OnClick({R.id.home_auto_button_icon, R.id.home_auto_button})
    public void onAutoClick() {
        ((MainActivity) getBaseActivity()).setFragment(MainActivity.FragmentType.STATIONS);
    }

    /**
     * Left empty, so asking for help on this screen shows nothing.
     */
    @Override
    public void showHelp() {

    }
}
