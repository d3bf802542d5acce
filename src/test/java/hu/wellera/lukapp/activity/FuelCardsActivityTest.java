/*
 * Checks the fuel-cards pager opened from the bottom navigation, and the card form reached from
 * the profile's billing page. It reuses ProfileActivityTest's static helpers for the signed-in
 * start, direct REST calls, form filling and finishing into the profile. The card helper polls the
 * fragment manager until a resumed FuelCardFragment shows the wanted number, which is how each
 * step waits for the pager to settle on a page. After each test the main looper is idled, so
 * posted work left by the screens runs before the next test starts.
 */
package hu.wellera.lukapp.activity;

import static hu.wellera.lukapp.activity.ProfileActivityTest.ADDRESS;
import static hu.wellera.lukapp.activity.ProfileActivityTest.fill;
import static hu.wellera.lukapp.activity.ProfileActivityTest.finishInto;
import static hu.wellera.lukapp.activity.ProfileActivityTest.page;
import static hu.wellera.lukapp.activity.ProfileActivityTest.profile;
import static hu.wellera.lukapp.activity.ProfileActivityTest.rest;
import static hu.wellera.lukapp.activity.ProfileActivityTest.row;
import static hu.wellera.lukapp.activity.ProfileActivityTest.saveThroughMaintenance;
import static hu.wellera.lukapp.activity.ProfileActivityTest.shown;
import static hu.wellera.lukapp.activity.ProfileActivityTest.start;
import static hu.wellera.lukapp.activity.ProfileActivityTest.string;
import static hu.wellera.lukapp.activity.ProfileActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.fragments.FuelCardFragment;
import hu.wellera.lukapp.fragments.FuelCardsFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FuelCardsActivityTest extends AppTestSupport {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card page on show once it holds the given number. */
    private static View card(FuelCardsActivity cards, String number) {
        // A one-slot array lets the lambda given to waitFor hand the matching view back out, since
        // a lambda may only capture effectively final locals.
        View[] found = new View[1];
        waitFor("the card " + number, () -> {
            for (Fragment f : cards.getSupportFragmentManager().getFragments()) {
                // isResumed limits the match to the page on show, because ViewPager2's fragment
                // adapter keeps off-screen pages below the resumed state.
                if (f instanceof FuelCardFragment && f.isResumed() && number.equals(text(f.getView(), R.id.tv_fuelCardNr))) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void cardsShowInAPagerAndTheLastChosenIsRemembered() {
        MainActivity main = start("cards58@example.com");
        // Billing data, one plate and two cards are posted before the screen opens. The holder
        // name and the plate checked on the first page come from these records.
        rest("POST", "profile/sendbillingdata", ADDRESS);
        rest("POST", "profile/sendlicenseplate", "{\"name\":\"Family car\",\"licensePlate\":\"MNO-456\"}");
        rest("POST", "profile/sendfuelcard", "{\"cardNumber\":\"7083370000000011\"}");
        rest("POST", "profile/sendfuelcard", "{\"cardNumber\":\"7083370000000022\"}");
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // The item is awaited rather than clicked at once, since it becomes visible only after the
        // app learns of the posted cards.
        waitFor("the fuel cards menu item", () -> nav.getMenu().findItem(R.id.menuFuelCards).isVisible());
        nav.setSelectedItemId(R.id.menuFuelCards);
        FuelCardsActivity cards = follow(FuelCardsActivity.class);

        View first = card(cards, "7083370000000011");
        assertEquals("Nagy Eszter", text(first, R.id.tv_name));
        assertEquals("MNO-456", text(first, R.id.tv_plate));
        // The QR view must hold a bitmap of non-zero width, so a code was actually drawn for the
        // card.
        assertTrue(((BitmapDrawable) ((ImageView) first.findViewById(R.id.QRCode)).getDrawable()).getBitmap().getWidth() > 0);
        // There is one indicator dot per card, so the two posted cards give two dots.
        assertEquals(2, ((LinearLayout) cards.findViewById(R.id.layoutDots)).getChildCount());
        ((ViewPager2) cards.findViewById(R.id.cards_pager)).setCurrentItem(1);
        card(cards, "7083370000000022");

        // Opening the cards screen again must start on the second card, the page last shown before
        // leaving.
        nav.setSelectedItemId(R.id.menuFuelCards);
        FuelCardsActivity again = follow(FuelCardsActivity.class);
        card(again, "7083370000000022");

        // The system recreates the screen, e.g. on rotation: the restored card page shows its card.
        card(Robolectric.buildActivity(FuelCardsActivity.class, again.getIntent()).setup().recreate().get(), "7083370000000022");
    }

    @Test
    public void aCardSaveThatFailsIsShownAndTheSameCardIsSavedAgain() {
        ProfileActivity profile = profile(start("cards3@example.com"));
        profile.findViewById(R.id.profile_billing_row).performClick();
        shown(R.id.label_fuel_cards).performClick();
        RecyclerView list = page(profile, FuelCardsFragment.class).getView().findViewById(R.id.fuel_cards_view);
        // Pressing the row's action button opens FuelCardManageActivity, which is followed as the
        // next started screen.
        row(list, 1, 0).findViewById(R.id.fuelCardAction).performClick();
        FuelCardManageActivity form = follow(FuelCardManageActivity.class);
        fill(form, R.id.fuel_card_number, "5550001234");
        // The save goes through ProfileActivityTest's saveThroughMaintenance helper, given the
        // save button and the expected save label. The form must then finish with RESULT_OK into
        // the profile screen.
        saveThroughMaintenance(form, R.id.fuel_card_save_button, string(R.string.save_fuel_card));
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));
        // The server's card list must hold the entered digits with a fixed prefix in front. The
        // test therefore expects the app, not the server, to add the prefix before sending.
        assertTrue(rest("GET", "profile/getfuelcards", null).contains("7083375550001234"));
    }
}
