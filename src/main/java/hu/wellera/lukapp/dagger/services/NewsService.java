/*
 * Shows the news images attached to a session as full-screen popups over the main activity, and
 * skips any image whose id is already stored in user preferences. The work runs once per service
 * instance, after a one-second RxJava timer observed on the Android main thread, and the
 * disposable field stops it from being scheduled again. Each unseen image gets one of two layouts.
 * One is a game prompt whose accept and cancel buttons report participation through the profile
 * service. The other is a plain centered image with a close button. Ids of images not marked
 * always-show are added to the saved list and written back to preferences, either on a game button
 * click or as soon as a plain image is shown.
 */
package hu.wellera.lukapp.dagger.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.NewsImage;
import hu.wellera.lukapp.models.Session;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewsService {

    private final LogService logService;
    private final ProgressPopupService progressPopupService;
    private final UserPreferencesService userPreferencesService;
    private final ProfileService profileService;
    private final RequestManagerService requestManagerService;
    /**
     * Set by the first showNewsImages call and never cleared in this class, so every later call
     * skips scheduling.
     */
    private Disposable newsDisposable;

    public NewsService(ProgressPopupService progressPopupService,
                       UserPreferencesService userPreferencesService,
                       ProfileService profileService,
                       RequestManagerService requestManagerService,
                       LogService logService) {
        this.progressPopupService = progressPopupService;
        this.userPreferencesService = userPreferencesService;
        this.profileService = profileService;
        this.requestManagerService = requestManagerService;
        this.logService = logService;
    }

    public void showNewsImages(Activity activity, Session session) {
        if (newsDisposable == null) {
            // The one-second delay, followed by the switch to the main thread, lets popups be
            // built on the UI thread. The timer fires once, not periodically.
            newsDisposable = Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time ->
                            {
                                try {
                                    // A null session, a null image list or an empty list shows
                                    // nothing and saves nothing.
                                    if (session != null && session.getNewsImages() != null && !session.getNewsImages().isEmpty()) {
                                        // One list is read before the loop and shared by every
                                        // popup and click listener, so each save writes all the
                                        // ids gathered so far.
                                        List<String> savedNewsImages = userPreferencesService.getNewsImages();
                                        for (NewsImage newsImage : session.getNewsImages()) {
                                            // Images are skipped while activity.isImmersive()
                                            // returns true. Several unseen images can open several
                                            // stacked popups in one pass.
                                            if (!activity.isImmersive() && isNotSavedImage(savedNewsImages, newsImage.getImageId())) {
                                                View popupView = activity.getLayoutInflater().inflate(R.layout.news_popup, null);

                                                // Hides any progress popup first so it does not sit
                                                // over the news popup.
                                                progressPopupService.dismissProgressBar();
                                                ImageButton closeButton = popupView.findViewById(R.id.closePopupBtn);
                                                ImageView newsImageView = popupView.findViewById(R.id.newsImage);
                                                ImageView newsImageCenter = popupView.findViewById(R.id.newsImageCenter);

                                                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                if (newsImage.isShowButtons()) {
                                                    if (newsImage.getBackgroundColor() != null) {
                                                        // The stored color has no leading hash, so "#" is
                                                        // added for Color.parseColor: "1A2B3C" becomes
                                                        // "#1A2B3C". A value parseColor rejects throws, the
                                                        // outer catch logs it, and the remaining images are
                                                        // not shown in that pass.
                                                        popupView.setBackgroundColor(Color.parseColor("#" + newsImage.getBackgroundColor()));
                                                    }
                                                    LinearLayout gameLayout = popupView.findViewById(R.id.game_layout);
                                                    gameLayout.setVisibility(View.VISIBLE);
                                                    newsImageCenter.setVisibility(View.GONE);
                                                    TextView gameButtonNo = popupView.findViewById(R.id.gameCancelButton);
                                                    TextView gameButtonYes = popupView.findViewById(R.id.gameAcceptButton);
                                                    TextView gameButtonGdpr = popupView.findViewById(R.id.gamePrivacyPolicyLinkButton);
                                                    // Opens the terms link as a VIEW intent and leaves
                                                    // the popup open.
                                                    gameButtonGdpr.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsImage.getTermsAndConditionsLink()))));

                                                    // Accept, cancel and close share this listener. Only
                                                    // a click on the accept button counts as
                                                    // participating; any other click sends false. The id
                                                    // is stored only after a click, so a popup closed
                                                    // any other way leaves the image unseen.
                                                    View.OnClickListener listener = (v) -> {
                                                        boolean participate = v.getId() == R.id.gameAcceptButton;
                                                        profileService.sendGameParticipation(participate);
                                                        popupWindow.dismiss();
                                                        if (!newsImage.isAlwaysShow()) {
                                                            savedNewsImages.add(newsImage.getImageId());
                                                        }
                                                        userPreferencesService.saveNewsImages(savedNewsImages);
                                                    };
                                                    gameButtonYes.setOnClickListener(listener);
                                                    gameButtonNo.setOnClickListener(listener);
                                                    closeButton.setOnClickListener(listener);
                                                    // The close button keeps the listener but is hidden,
                                                    // so in game mode the user answers through accept or
                                                    // cancel.
                                                    closeButton.setVisibility(View.GONE);
                                                    requestManagerService.getRequestManager().load(newsImage.getImageUrl()).into(newsImageView);
                                                } else {
                                                    newsImageView.setVisibility(View.GONE);
                                                    newsImageCenter.setVisibility(View.VISIBLE);
                                                    closeButton.setOnClickListener(v -> popupWindow.dismiss());
                                                    requestManagerService.getRequestManager().load(newsImage.getImageUrl()).into(newsImageCenter);
                                                    // In plain mode the id is recorded as soon as the
                                                    // popup is built, so the image counts as seen even
                                                    // if close is never pressed.
                                                    if (!newsImage.isAlwaysShow()) {
                                                        savedNewsImages.add(newsImage.getImageId());
                                                    }
                                                    userPreferencesService.saveNewsImages(savedNewsImages);
                                                }

                                                // Centered with zero offsets; the window already
                                                // matches the parent in both dimensions.
                                                popupWindow.showAtLocation((View) activity.findViewById(R.id.activity_main), Gravity.CENTER, 0, 0);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Any failure while building or showing a popup is logged and
                                    // ends the loop for this pass.
                                    logService.logException(this, ex);
                                }
                            }, (e) -> logService.logException(this, e)
                    );
        }
    }

    /**
     * A linear, case-insensitive scan: with "abc" saved, "ABC" counts as saved and gives false. An
     * empty list gives true.
     */
    private boolean isNotSavedImage(List<String> savedImageIds, String imageId) {
        for (String savedImageId : savedImageIds) {
            if (savedImageId.equalsIgnoreCase(imageId)) {
                return false;
            }
        }
        return true;
    }
}
