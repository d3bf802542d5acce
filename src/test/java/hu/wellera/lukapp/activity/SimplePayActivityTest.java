/*
 * Drives the payment screen from a fueling or a card registration through to the server's
 * confirmation. Tests reach the screen either through the station page or through openPayment,
 * which builds its intent directly; cardList waits for the offered cards and clickCard taps one by
 * the text its row shows. For page-based payments, page waits until the WebView holds a URL under
 * the server's simplepay/pay/ path and reports that load to the client. Each test then feeds the
 * client a back link from redirectOf. Outcomes are read from the screen finishing, from the
 * firebase data the server keeps and from the profile service's saved cards.
 */
package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.OneClickPayCreditCardRequest;
import hu.wellera.lukapp.models.StartFuelRequest;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.util.GsonFactory;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Paying for a fueling and registering a card (JOBS.md 39-42, 55). Under Robolectric the WebView
 * loads no page, so the tests act as the SimplePay page would: they GET the page's Pay or Cancel
 * link without following its redirect and hand the URL it redirects to to the app's WebViewClient.
 */
public class SimplePayActivityTest extends StationTestSupport {

    @Test
    public void singleUseCardOnThePagePaysTheFueling() throws Exception {
        MainActivity main = startSignedIn("fuel.single@example.com");
        addAddress(main);
        PetrolStationActivity station = openStation(main, 1002).get();
        ((TextView) station.findViewById(R.id.deposit_edit_text)).setText("8000");
        // Starts a prepaid fueling of 8000, which the summary below shows as the prepaid amount.
        tap(station.findViewById(R.id.deposit_start));
        SimplePayActivity pay = choosePump(2, 1);
        ViewGroup cards = cardList(pay);
        assertEquals("8000", text(pay, R.id.simple_pay_summary_prepaid));
        clickCard(cards, pay.getString(R.string.new_single_use_credit_card));
        WebView web = page(pay);
        String page = shadowOf(web).getLastLoadedUrl();
        // The payment id is the last path segment of the page URL; for example, a URL ending in
        // /simplepay/pay/42 gives 42.
        long paymentId = Long.parseLong(page.substring(page.lastIndexOf('/') + 1));

        // Handing the client the redirect of the page's ok link is what a successful page would
        // do; the return value is not checked here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirectOf(page + "/ok"));
        waitFor("the payment to be confirmed", pay::isFinishing);
        // The server records the whole 8000 deposit as lifted and the payment as successful.
        JsonObject status = firebase("paymentStatus/" + paymentId);
        assertEquals(8000, status.get("liftedAmount").getAsInt());
        assertEquals("SUCCESSFUL", status.get("state").getAsString());
        // Pump 2 of station 1002 is kept under the key HU0102, and its state now points at this
        // payment.
        assertEquals(paymentId, firebase("fuelingPointState/HU0102/2").get("paymentId").getAsLong());
    }

    @Test
    public void cancelledPageShowsTheErrorWithRetries() throws Exception {
        MainActivity main = startSignedIn("fuel.cancel@example.com");
        addAddress(main);
        SimplePayActivity pay = openPayment(main, 1006, 3, 5000, false);
        WebView web = null;
        // Three attempts: the retry button is offered after the first two cancels and hidden after
        // the third.
        for (int attempt = 1; attempt <= 3; attempt++) {
            clickCard(cardList(pay), pay.getString(R.string.new_single_use_credit_card));
            // Only the first attempt goes through page(), which reports the first load; after that
            // the same WebView is expected to be shown again.
            if (web == null) {
                web = page(pay);
            } else {
                waitFor("the page again", web::isShown);
            }
            String cancelled = redirectOf(shadowOf(web).getLastLoadedUrl() + "/cancel");
            WebView shown = web;
            // False means the client lets the WebView load the cancel target itself; the finished
            // load reported next is what brings up the warning.
            assertFalse(shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, cancelled));
            shadowOf(shown).getWebViewClient().onPageFinished(shown, cancelled);
            assertEquals(pay.getString(R.string.simplepay_cancel_warning), text(pay, R.id.errorMessage));
            assertEquals(attempt < 3, pay.findViewById(R.id.retrySimplePayOrder).isShown());
            if (attempt < 3) {
                tap(pay.findViewById(R.id.retrySimplePayOrder));
            }
        }
        // With no retry left, cancel is the way out, and it closes the screen.
        tap(pay.findViewById(R.id.cancelSimplePayOrder));
        waitFor("the payment screen to close", pay::isFinishing);
    }

    @Test
    public void savedCardPaysWithOneClick() throws Exception {
        MainActivity main = startSignedIn("fuel.oneclick@example.com");
        addAddress(main);
        // Two saved cards, so the test can show that only the tapped one is charged.
        saveCard(main, "5555444433331111");
        saveCard(main, "4111111111112222");
        SimplePayActivity pay = openPayment(main, 1001, 2, 6000, false);
        // Saved cards are listed masked to their first six and last four digits, so
        // 5555444433331111 appears as 555544******1111.
        clickCard(cardList(pay), "555544******1111");
        // A saved card pays with one click: no page is loaded, and the screen just finishes.
        waitFor("the payment to be confirmed", pay::isFinishing);

        List<CreditCard> cards = await("the cards", main.getProfileService().getStationCreditCards());
        // The paid card is left with one token fewer than the untouched one, 49 against 50.
        assertEquals(49, (int) cards.get(0).getTokensLeft());
        assertEquals(50, (int) cards.get(1).getTokensLeft());
    }

    @Test
    public void newCardIsSavedForAutopay() throws Exception {
        MainActivity main = startSignedIn("fuel.savecard@example.com");
        addAddress(main);
        SimplePayActivity pay = openPayment(main, 1006, 5, 10000, false);
        clickCard(cardList(pay), pay.getString(R.string.new_savable_credit_card));
        // A savable card first shows the statement, then asks for a limit per token.
        assertEquals(pay.getString(R.string.statement_content), text(pay, R.id.statementContent));
        tap(pay.findViewById(R.id.statementOkButton));
        tap(pay.findViewById(R.id.limitOkButton)); // no limit typed yet: refused
        assertTrue(pay.findViewById(R.id.maxAmountPerTokenContainer).isShown());
        ((TextView) pay.findViewById(R.id.limit_amount)).setText("20000");
        tap(pay.findViewById(R.id.limitOkButton));
        WebView web = page(pay);

        // The card query parameter carries the number the page would have received; the server
        // keeps it masked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirectOf(shadowOf(web).getLastLoadedUrl() + "/ok?card=5555444433334444"));
        waitFor("the payment to be confirmed", pay::isFinishing);
        CreditCard card = await("the cards", main.getProfileService().getStationCreditCards()).get(0);
        assertEquals("555544******4444", card.getCreditCardMask());
        // The limit typed before the page becomes the card's maximum per token, and a card saved
        // this way has autopay turned on.
        assertEquals(20000, (int) card.getMaxAmountPerToken());
        assertTrue(card.isAutoPayEnabled());
    }

    @Test
    public void cardRegisteredFromTheCardsPageAppearsInTheList() throws Exception {
        MainActivity main = startSignedIn("fuel.register@example.com");
        addAddress(main);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menuBarProfile);
        // Selecting the profile tab starts ProfileActivity; the test builds that activity itself
        // from the started intent.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                waitForStarted(ProfileActivity.class)).setup();
        ProfileActivity profile = controller.get();
        tap(waitForView(profile, R.id.profile_auto_fuel_row));
        tap(waitForView(profile, R.id.label_card));
        ViewGroup list = waitForView(profile, R.id.credit_cards_view);
        // Before any card is registered the list has one row, and that row carries the action that
        // opens registration.
        waitFor("the new card row", () -> ((RecyclerView) list).getAdapter() != null && list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.creditCardAction));

        SimplePayActivity pay = follow(SimplePayActivity.class);
        // Paused while the payment screen is on top, as on a device; the wait at the end relies on
        // resuming it to show the new card.
        controller.pause();
        ViewGroup offered = cardList(pay);
        assertEquals(pay.getString(R.string.simple_pay_summary_card_registration), text(pay, R.id.simple_pay_summary_title));
        // The registration summary shows 100 as its prepaid amount.
        assertEquals("100", text(pay, R.id.simple_pay_summary_prepaid));
        clickCard(offered, pay.getString(R.string.new_credit_card));
        tap(pay.findViewById(R.id.statementOkButton));
        ((TextView) pay.findViewById(R.id.limit_amount)).setText("30000");
        tap(pay.findViewById(R.id.limitOkButton));
        WebView web = page(pay);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirectOf(shadowOf(web).getLastLoadedUrl() + "/ok?card=4111111111117777"));
        waitFor("the registration to be confirmed", pay::isFinishing);

        controller.resume();
        RecyclerView cards = (RecyclerView) list;
        // Two items after registration, with the new card's row first.
        waitFor("the registered card in the list", () -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() > 0);
        assertEquals("411111******7777", ((TextView) list.getChildAt(0).findViewById(R.id.creditCardNumber)).getText().toString());
    }

    /** SimplePayActivity as ScannedBarcodeActivity opens it, for a pump of the station. */
    private static SimplePayActivity openPayment(BaseActivity activity, int stationId, int pump, int deposit, boolean autopay) {
        Station station = await("the station", activity.getStationService().getStation(stationId, 47.5, 19.05));
        // The pump is set after construction, as this constructor takes none.
        SimplePayActivityIntentData data = new SimplePayActivityIntentData(station, autopay, deposit, false);
        data.setPumpId(pump);
        Intent intent = new Intent(activity, SimplePayActivity.class)
                .putExtra(SimplePayActivity.INTENT_DATA, GsonFactory.create().toJson(data));
        return Robolectric.buildActivity(SimplePayActivity.class, intent).setup().get();
    }

    private static ViewGroup cardList(SimplePayActivity pay) {
        ViewGroup cards = waitForView(pay, R.id.simple_pay_summary_credit_cards_list);
        // Rows appear only once the cards have loaded, so an empty list means not ready yet.
        waitFor("the card rows", () -> cards.getChildCount() > 0);
        return cards;
    }

    private static void clickCard(ViewGroup cards, String mask) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            View row = cards.getChildAt(i);
            // Compares the row's shown text exactly: a masked number for saved cards, a label for
            // the new-card choices. The first match is tapped.
            if (((TextView) row.findViewById(R.id.creditCardNumber)).getText().toString().equals(mask)) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no card row " + mask);
    }

    /**
     * The WebView once it has loaded the page: its client hears of the first load from the test and
     * of later loads from the WebView itself, as from a real page.
     */
    private static WebView page(SimplePayActivity pay) {
        waitFor("the SimplePay page", () -> pay.findViewById(R.id.simplePayWebView) != null
                && shadowOf((WebView) pay.findViewById(R.id.simplePayWebView)).getLastLoadedUrl() != null);
        WebView web = pay.findViewById(R.id.simplePayWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must come from the server's simplepay/pay/ path, found by swapping /app/rest/
        // in the base URL.
        assertTrue(url.startsWith(server.baseUrl().replace("/app/rest/", "/simplepay/pay/")));
        // The WebView runs no page here, so the finished load and the success callbacks are
        // reported by hand; the screen is expected to show the WebView after them.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertTrue(web.isShown());
        return web;
    }

    @Test
    public void aRefusedSavedCardLeavesTheSummaryForAnotherCard() throws Exception {
        MainActivity main = startSignedIn("fuel.refused@example.com");
        addAddress(main);
        saveCard(main, "5555444433331111");
        SimplePayActivity pay = openPayment(main, 1001, 3, 5000, false);
        // meanwhile the same pump is paid for from another phone
        StartFuelRequest other = new StartFuelRequest();
        // Takes the same pump 3 of HU0101, the key used for station 1001, and pays for it with the
        // saved card before this screen tries.
        other.setStationHUid("HU0101");
        other.setPump(3);
        OneClickPayCreditCardRequest paid = new OneClickPayCreditCardRequest();
        // The payment id is set as a string, hence the concatenation with the long the fueling
        // returns.
        paid.setPaymentId("" + await("another fueling", main.getProfileService().startFuel(other)).getPaymentId());
        paid.setCreditCardId(await("the cards", main.getProfileService().getStationCreditCards()).get(0).getCreditCardId());
        paid.setAmount(5000);
        await("its payment", main.getProfileService().payWithOneClick(paid));

        clickCard(cardList(pay), "555544******1111");
        // The message names the pump that is already taken.
        waitFor("the refusal", () -> text(pay, R.id.reservation_error_info_error).startsWith("Fueling point 3 has been taken"));
        tap(pay.findViewById(R.id.closeSimpleSummary));
        // Closing the error returns to the card list instead of ending the screen, so another card
        // can be chosen.
        assertTrue(pay.findViewById(R.id.simple_pay_summary_credit_cards_list).isShown());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aLimitTooLargeForTheFieldIsRefused() {
        MainActivity main = startSignedIn("fuel.limit@example.com");
        addAddress(main);
        SimplePayActivity pay = openPayment(main, 1006, 6, 5000, false);
        clickCard(cardList(pay), pay.getString(R.string.new_savable_credit_card));
        tap(pay.findViewById(R.id.statementOkButton));
        ((TextView) pay.findViewById(R.id.limit_amount)).setText("99999999999");
        tap(pay.findViewById(R.id.limitOkButton));
        assertTrue(pay.findViewById(R.id.maxAmountPerTokenContainer).isShown());
    }

    @Test
    public void aFailingBackLinkShowsTheErrorAndOneWithoutASlashPays() throws Exception {
        MainActivity main = startSignedIn("fuel.backref@example.com");
        addAddress(main);
        SimplePayActivity pay = openPayment(main, 1001, 4, 5000, false);
        clickCard(cardList(pay), pay.getString(R.string.new_single_use_credit_card));
        WebView web = page(pay);
        // The back link the ok page redirects to, query included.
        String back = redirectOf(shadowOf(web).getLastLoadedUrl() + "/ok");

        // Cut before '?', the back link loses its query, and the screen shows the payment error
        // with its try-again container. indexOf returns -1 when there is no '?', so the redirect
        // must carry a query.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.substring(0, back.indexOf('?')));
        waitFor("the error", () -> pay.findViewById(R.id.simplePlayTryAgainContainer).isShown());
        assertEquals(pay.getString(R.string.simple_pay_error_desc), text(pay, R.id.reservation_error_info_error));

        // The same link with the slash before the query removed, backrefV2? instead of
        // backrefV2/?, is accepted and completes the payment.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.replace("backrefV2/?", "backrefV2?"));
        waitFor("the payment to be confirmed", pay::isFinishing);
    }

    @Test
    public void anExistingPaymentWithoutAStationOpensItsSummary() {
        MainActivity main = startSignedIn("fuel.existing@example.com");
        addAddress(main);
        // Built without a Station; 4000 is the amount the summary should show as prepaid.
        SimplePayActivityIntentData data = new SimplePayActivityIntentData(true, 9029L, 4000, "HUF");
        SimplePayActivity pay = Robolectric.buildActivity(SimplePayActivity.class, new Intent(main, SimplePayActivity.class)
                .putExtra(SimplePayActivity.INTENT_DATA, GsonFactory.create().toJson(data))).setup().get();
        // Waits for either outcome, so a screen that closes at once fails the next assertion
        // instead of timing out.
        waitFor("the summary or the end", () -> pay.isFinishing() || shown(pay.findViewById(R.id.simple_pay_summary_credit_cards_list)));
        assertFalse(pay.isFinishing());
        assertEquals("4000", text(pay, R.id.simple_pay_summary_prepaid));
    }
}
