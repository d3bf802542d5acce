/*
 * Loads the app's init data and shows the privacy policy consent popup. callInit sends an
 * asynchronous Retrofit request tagged with the device language and returns a PublishSubject. The
 * inherited onNext feeds that subject for HTTP responses; transport failures are logged and
 * forwarded as they are. In showPrivacyPolicy, the Accept button follows the read checkbox, and
 * the link button opens an external page and enables that checkbox. Accept stores the policy
 * version and the marketing choice before it calls the caller's listener; Refuse only dismisses
 * the popup and delegates.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.http.InitHttpInterface;
import hu.wellera.lukapp.models.Init;
import hu.wellera.lukapp.models.PrivacyPolicy;
import hu.wellera.lukapp.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InitService extends HttpService {

    private final InitHttpInterface initHttpInterface;
    private final ProgressPopupService progressPopupService;
    private final UserPreferencesService userPreferencesService;
    private final RequestManagerService requestManagerService;

    public InitService(ProgressPopupService progressPopupService,
                       UserPreferencesService userPreferencesService,
                       RequestManagerService requestManagerService,
                       InitHttpInterface initHttpInterface,
                       LogService logService) {
        super(logService);

        this.initHttpInterface = initHttpInterface;
        this.progressPopupService = progressPopupService;
        this.userPreferencesService = userPreferencesService;
        this.requestManagerService = requestManagerService;

        // Creating the service hides any visible progress popup as a side effect.
        progressPopupService.dismissProgressBar();
    }

    public void showPrivacyPolicy(final BaseActivity activity,
                                  final PrivacyPolicy privacyPolicy,
                                  final View.OnClickListener acceptButtonClickListener,
                                  final View.OnClickListener cancelButtonClickListener) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(ContextWrapper.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.privacy_policy_popup, null);

        View refuseButton = popupView.findViewById(R.id.privacyPolicyRefuseButton);
        View acceptButton = popupView.findViewById(R.id.privacyPolicyAcceptButton);
        View linkButton = popupView.findViewById(R.id.privacyPolicyLinkButton);

        CheckBox privacyPolicyReadCheckBox = popupView.findViewById(R.id.privacyPolicyReadCheckBox);
        CheckBox marketingAllowedCheckbox = popupView.findViewById(R.id.marketingAllowedCheckBox);

        TextView privacyPolicyChangesTitle = popupView.findViewById(R.id.privacy_policy_changes_title);
        TextView privacyPolicyChanges = popupView.findViewById(R.id.privacy_policy_changes);

        // Both checkboxes share this listener, but only the read checkbox changes the Accept
        // button's enabled state; the marketing checkbox is read only at the moment Accept is
        // clicked.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
            if (privacyPolicyReadCheckBox.equals(buttonView)) {
                acceptButton.setEnabled(isChecked);
            }
        };

        privacyPolicyReadCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        marketingAllowedCheckbox.setOnCheckedChangeListener(checkedChangeListener);

        // The "changes" title and text appear only when the policy carries a non-empty notice;
        // otherwise both are hidden.
        if (StringUtils.isNotEmpty(privacyPolicy.getNotice())) {
            privacyPolicyChangesTitle.setVisibility(View.VISIBLE);
            privacyPolicyChanges.setVisibility(View.VISIBLE);
            privacyPolicyChanges.setText(privacyPolicy.getNotice());
        } else {
            privacyPolicyChangesTitle.setVisibility(View.GONE);
            privacyPolicyChanges.setVisibility(View.GONE);
        }

        // This popup is not stored in any field, so only its own buttons can dismiss it.
        PopupWindow popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.CENTER, 0, 0);

        refuseButton.setOnClickListener((v) -> {
            popupWindow.dismiss();
            cancelButtonClickListener.onClick(v);
        });

        acceptButton.setOnClickListener((v) -> {
            popupWindow.dismiss();
            // Consent is saved before the caller's listener runs, so that listener already sees
            // the stored version and marketing choice.
            userPreferencesService.savePrivacyPolicy(privacyPolicy.getPrivacyVersion(), marketingAllowedCheckbox.isChecked());
            acceptButtonClickListener.onClick(v);
        });

        linkButton.setOnClickListener(v -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fuelco.example/jogi_nyilatkozatok")));
            // The read checkbox is enabled only after the policy link has been opened; its
            // starting state comes from the layout.
            privacyPolicyReadCheckBox.setEnabled(true);
        });
    }

    /**
     * PublishSubject does not replay, so a subscriber gets only the events emitted after it
     * subscribes; the request is asynchronous, so the caller subscribes before any result arrives.
     */
    public Observable<Init> callInit() {
        final PublishSubject<Init> subject = PublishSubject.create();
        try{
            // The language tag is the default locale in BCP 47 form, for example "hu-HU".
            Call<Init> initCall = initHttpInterface.getInit(Locale.getDefault().toLanguageTag());
            initCall.enqueue(new Callback<Init>() {
                @Override
                public void onResponse(final Call<Init> call, final Response<Init> response) {
                    onNext(subject, response);
                }

                @Override
                public void onFailure(final Call<Init> call, final Throwable t) {
                    // Here "this" is the anonymous Callback, so the log tag is that inner class's
                    // name, not InitService.
                    logService.logException(this, t);
                    subject.onError(t);
                }
            });
        }catch (Exception ex){
            // When building or enqueueing the call throws, the error is only logged and the
            // returned subject never emits anything.
            logService.logException(this, ex);
        }

        return subject;
    }
}
