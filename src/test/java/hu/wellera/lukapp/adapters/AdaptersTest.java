/*
 * Checks view recycling in each adapter by calling onCreateViewHolder once and then
 * onBindViewHolder for several positions on the same holder, then reading the holder's view
 * fields. Each test builds its adapter directly on a bare Robolectric activity with a FrameLayout
 * as parent and picks a binding order in which the last item differs from the earlier ones in
 * exactly the views asserted. The manage adapters bind position n for an n-item list, the
 * placeholder row of the test names, so that row is also reused. The shared selected list records
 * every listener call, and an empty list shows that binding fires no selection.
 */
package hu.wellera.lukapp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.dagger.services.RequestManagerService;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.Coupon;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.FuelCard;
import hu.wellera.lukapp.models.UserCar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Each adapter binds one row to an item and then, as RecyclerView does while the list scrolls, the
 * same row to other items: the row must show only the last one, and no earlier item may change.
 */
public class AdaptersTest extends AppTestSupport {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity, parent and
     * empty selected list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup parent = new FrameLayout(activity);
    private final List<Object> selected = new ArrayList<>();

    @Test
    public void couponRowShowsTheExpiryAndIconOfTheNextCoupon() {
        Gson gson = new Gson();
        // Coupon A has no expiry or icon and B has both, so the row is first bound to a coupon
        // lacking them; the icon address points at the test server.
        CouponAdapter adapter = new CouponAdapter(Arrays.asList(gson.fromJson("{\"name\":\"A\"}", Coupon.class),
                gson.fromJson("{\"name\":\"B\",\"expiryDate\":\"2027-12-31\",\"icon\":\"" + server.baseUrl() + "b.png\"}", Coupon.class)),
                new RequestManagerService(activity, new OkHttpClient()));
        CouponAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.time_icon.getVisibility());
        assertEquals(View.VISIBLE, row.exp_date.getVisibility());
        assertEquals(View.VISIBLE, row.coupon_image.getVisibility());
    }

    @Test
    public void billAddressRowTakesThePrivateAddressAfterThePlaceholderAndTheDefaultCompany() {
        BillAddress company = new BillAddress();
        company.setBillingType(false);
        company.setTaxNumber("12345678-1-42");
        company.setDefaultAddress(true);
        ManageBillAddressesAdapter adapter = new ManageBillAddressesAdapter(null, null,
                Arrays.asList(company, new BillAddress()), true, (address, view) -> selected.add(address), true);
        ManageBillAddressesAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // Order: the placeholder (position 2 of a two-item list), then the default company, then
        // the plain private address, whose values the asserts below expect.
        for (int position : new int[] {2, 0, 1}) {
            adapter.onBindViewHolder(row, position);
        }
        assertTrue(row.activeAddress.isEnabled());
        // A private address has no tax number, so the field left over from the company must be
        // hidden again.
        assertEquals(View.GONE, row.companyTaxNumber.getVisibility());
        assertEquals(View.VISIBLE, row.billUserName.getVisibility());
        assertEquals(View.VISIBLE, row.billDataEditAction.getVisibility());
        assertEquals(List.of(), selected);
    }

    @Test
    public void userCarRowTakesTheNextCarAfterThePlaceholderAndTheFixedDefaultCar() {
        Gson gson = new Gson();
        ManageUserCarsAdapter adapter = new ManageUserCarsAdapter(null, null, Arrays.asList(
                gson.fromJson("{\"name\":\"A\",\"defaultPlate\":\"I\",\"deletable\":false}", UserCar.class),
                gson.fromJson("{\"name\":\"B\"}", UserCar.class)), true, (car, view) -> selected.add(car), true);
        ManageUserCarsAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        for (int position : new int[] {2, 0, 1}) {
            adapter.onBindViewHolder(row, position);
        }
        assertTrue(row.activeCar.isEnabled());
        assertEquals(View.VISIBLE, row.userCarAction.getVisibility());
        assertEquals(View.VISIBLE, row.userCarEditAction.getVisibility());
        assertEquals(List.of(), selected);
    }

    @Test
    public void manageCreditCardRowTakesTheAutopayCardAfterThePlaceholderAndAnother() {
        CreditCard off = new CreditCard();
        // The two cards differ only in the autopay flag; the final check shows binding did not
        // rewrite the first card's flag.
        off.setChosenForAutoPay("N");
        CreditCard on = new CreditCard();
        on.setChosenForAutoPay("I");
        ManageCreditCardsAdapter adapter = new ManageCreditCardsAdapter(null, null,
                Arrays.asList(off, on), true, (card, view) -> selected.add(card), true);
        ManageCreditCardsAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        for (int position : new int[] {2, 0, 1}) {
            adapter.onBindViewHolder(row, position);
        }
        assertEquals(View.VISIBLE, row.creditCardNumber.getVisibility());
        assertEquals(Color.WHITE, row.creditCardExpDate.getCurrentTextColor());
        assertEquals("N", off.getChosenForAutoPay());
        assertEquals(List.of(), selected);
    }

    @Test
    public void simplePayCardRowTakesTheSavedCardAfterANewOne() {
        CreditCard saved = new CreditCard();
        saved.setCreditCardExpDate("2027-12-31");
        // The first entry comes from the three-argument constructor, the new card of the test
        // name; the second is a saved card with only an expiry date.
        CreditCardsAdapter adapter = new CreditCardsAdapter(Arrays.asList(new CreditCard("new", true, true), saved), (card, view) -> { });
        CreditCardsAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.creditCardDate.getVisibility());
        assertEquals(View.VISIBLE, row.savedCreditCardLabel.getVisibility());
        assertEquals(Color.WHITE, row.creditCardNumber.getCurrentTextColor());
        // The saved card's icon must carry no colour filter after the row showed the new card.
        assertNull(row.paymentIcon.getColorFilter());
    }

    @Test
    public void fuelCardRowTakesTheCardAfterThePlaceholder() {
        FuelCard card = new FuelCard();
        card.setId(1L);
        ManageFuelCardsAdapter adapter = new ManageFuelCardsAdapter(null, null, List.of(card), true, (c, view) -> { }, true);
        ManageFuelCardsAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // Reverse order here: the placeholder at position 1 first, then the single card at 0.
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.cardId.getVisibility());
        assertEquals(View.VISIBLE, row.licensePlate.getVisibility());
    }
}
