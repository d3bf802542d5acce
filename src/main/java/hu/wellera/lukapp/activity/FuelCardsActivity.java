/*
 * Shows the user's fuel cards as swipeable pages with a row of dot indicators, and remembers which
 * card was last viewed. After the layout is bound, a page-change callback is registered and the
 * cards are loaded. When the cards arrive, the adapter is set, one dot per card is built and the
 * previously stored card is selected. Every page change recolors the dots and stores the current
 * card id in user preferences, which is what the next visit restores.
 */
package hu.wellera.lukapp.activity;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.fragments.FuelCardFragment;
import hu.wellera.lukapp.models.FuelCard;

import java.util.List;
import java.util.Objects;

public class FuelCardsActivity extends BaseActivity {

    @BindView(R.id.cards_pager)
    ViewPager2 pager;

    @BindView(R.id.layoutDots)
    LinearLayout layoutDots;

    private PagerAdapter pagerAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_fuelcards);
        ButterKnife.bind(this);

        pager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Dots are found by id, which works because addBottomDots gives each dot
                        // its index as id; the selected page's dot turns orange and the rest
                        // white.
                        for (int i = 0; i < layoutDots.getChildCount(); i++) {
                            TextView textView = layoutDots.findViewById(i);
                            textView.setTextColor(i == position ?
                                    ContextCompat.getColor(getApplicationContext(), R.color.orange_text) :
                                    ContextCompat.getColor(getApplicationContext(), R.color.white));
                        }
                        saveFuelCardPosition();
                    }
                }
        );

        loadFuelCards();
    }

    private void saveFuelCardPosition() {
        // Stores the id of the card on the current page, read from the adapter's list by position.
        getUserPreferencesService().setSelectedFuelCardId(pagerAdapter.getFuelCardByPosition(pager.getCurrentItem()).getId());
    }

    private void addBottomDots() {
        // Old dots are removed first so a reload does not add a second row.
        layoutDots.removeAllViews();
        for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
            TextView dot = new TextView(this);
            // The id equals the page index, matching the lookup in onPageSelected.
            dot.setId(i);
            dot.setText(Html.fromHtml("&#8226;"));
            dot.setTextSize(35);
            layoutDots.addView(dot);
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_fuelCards);
    }

    private void loadFuelCards() {
        buildSubscription(profileService.getFuelCards())
                .withProgressbar()
                .withErrorHandler()
                .doOnNext(fuelCards -> {
                    setPagerAdapter(fuelCards);
                    addBottomDots();
                    setPreviousSelectedFuelCard();
                })
                .finish();
    }

    private void setPreviousSelectedFuelCard() {
        // The lookup returns -1 when no card has the stored id, and the pager then stays where
        // setting the adapter left it.
        int position = pagerAdapter.getPositionByFuelCardID(getUserPreferencesService().getSelectedFuelCardId());
        if (position > -1) {
            pager.setCurrentItem(position);
        }
    }

    private void setPagerAdapter(List<FuelCard> fuelCards) {
        pagerAdapter = new PagerAdapter(this, fuelCards);
        pager.setAdapter(pagerAdapter);
    }

    private class PagerAdapter extends FragmentStateAdapter {

        private List<FuelCard> fuelCards;

        public PagerAdapter(FuelCardsActivity activity, List<FuelCard> fuelCards) {
            super(activity);
            this.fuelCards = fuelCards;
        }

        @Override
        public Fragment createFragment(int position) {
            return new FuelCardFragment(fuelCards.get(position));
        }

        @Override
        public int getItemCount() {
            return fuelCards.size();
        }

        public FuelCard getFuelCardByPosition(int position) {
            return fuelCards.get(position);
        }

        /**
         * Compares with Objects.equals, so a null stored id matches only a card whose id is also
         * null; returns the first matching index, or -1.
         */
        public int getPositionByFuelCardID(Long fuelCardId) {
            for (int i = 0; i < fuelCards.size(); i++) {
                if (Objects.equals(fuelCardId, fuelCards.get(i).getId())) {
                    return i;
                }
            }
            return -1;
        }
    }
}
