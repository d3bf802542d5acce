/*
 * Shows a confirmation screen with yes and no buttons and exposes each tap as a stream: every
 * click is pushed into a PublishSubject that callers get through getYesObservable or
 * getNoObservable. The fragment takes no action on either answer itself; whatever subscribes
 * decides what happens.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;

import io.reactivex.subjects.PublishSubject;

public class ProfileDeleteFragment extends BaseFragment {
    @BindView(R.id.profile_alert_delete_yes_button)
    View yesButton;
    @BindView(R.id.profile_alert_delete_no_button)
    View noButton;

    /**
     * A PublishSubject only passes on taps that happen after someone subscribes, so a tap made
     * before subscribing is lost.
     */
    private PublishSubject<View> yesObservable = PublishSubject.create();
    private PublishSubject<View> noObservable = PublishSubject.create();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.profile_delete_fragment, container, false);
        ButterKnife.bind(this, view);

        // The listeners are set after binding because the buttons are null until then.
        yesButton.setOnClickListener(v -> yesObservable.onNext(v));
        noButton.setOnClickListener(v -> noObservable.onNext(v));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showHelp() {
    }

    public PublishSubject<View> getYesObservable() {
        return yesObservable;
    }

    public PublishSubject<View> getNoObservable() {
        return noObservable;
    }
}
