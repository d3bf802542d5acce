/*
 * Supplies a two-page ViewPager2 flow built from one intent data object: a summary page at
 * position 0 and a web view page at position 1. Both fragments are created once in the
 * constructor, and createFragment returns those same instances. The web view page is also kept in
 * its own field so callers can reach it directly.
 */
package hu.wellera.lukapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import hu.wellera.lukapp.activity.SimplePayActivityIntentData;
import hu.wellera.lukapp.fragments.SimplePaySummaryFragment;
import hu.wellera.lukapp.fragments.SimplePayWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class SimplePayPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> pages = new ArrayList<>();
    private final SimplePayWebViewFragment simplePayWebViewFragment;

    public SimplePayPagerAdapter(FragmentActivity activity, SimplePayActivityIntentData data) {
        super(activity);
        pages.add(new SimplePaySummaryFragment(data));
        simplePayWebViewFragment = new SimplePayWebViewFragment(data);
        pages.add(simplePayWebViewFragment);
    }

    @Override
    public Fragment createFragment(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * Returns the internal list itself, so changes to it alter the pages this adapter serves.
     */
    public List<Fragment> getPages() {
        return pages;
    }

    public SimplePayWebViewFragment getSimplePayWebViewFragment() {
        return simplePayWebViewFragment;
    }
}
