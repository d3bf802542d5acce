/*
 * Runs the billing address screens end to end, from the profile's billing page through the address
 * form and back, against the stub server. The tests create private and company addresses, reject
 * bad input, fill a company from its tax number, change the default, edit and delete, and retry a
 * failed save. Each test starts from its own email, so addresses saved by one test never show up
 * in another's list. UI steps come from ProfileActivityTest's helpers. Server state is checked
 * through rest calls on the REST API.
 */
package hu.wellera.lukapp.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static hu.wellera.lukapp.activity.ProfileActivityTest.answer;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.fragments.ProfileBillAddressFragment;
import hu.wellera.lukapp.models.Country;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BillingAddressActivityTest extends AppTestSupport {

    /**
     * JUnit runs this before the inherited finishTest, so tasks the test posted still run while
     * this test's FirebaseApp exists.
     */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Profile -> Billing -> Addresses, the way the user goes. */
    private static RecyclerView addresses(ProfileActivity profile) {
        // The clicks follow the user's path: the billing row first, then the addresses label that
        // it brings up. Only after both is the list taken from the ProfileBillAddressFragment
        // page.
        profile.findViewById(R.id.profile_billing_row).performClick();
        shown(R.id.label_addresses).performClick();
        return page(profile, ProfileBillAddressFragment.class).getView().findViewById(R.id.bill_addresses_view);
    }

    private static void selectCountry(Activity form, String code) {
        Spinner countries = form.findViewById(R.id.billing_country);
        // Position 0 is not checked, and every later item is cast to Country. If no code matches,
        // the selection stays as it was; if several match, the last one wins.
        for (int i = 1; i < countries.getCount(); i++) {
            if (((Country) countries.getItemAtPosition(i)).getLocale().getCountry().equals(code)) {
                countries.setSelection(i);
            }
        }
    }

    @Test
    public void createsPrivateAndCompanyAddresses() {
        ProfileActivity profile = profile(start("bill44@example.com"));
        RecyclerView list = addresses(profile);
        row(list, 1, 0).findViewById(R.id.billDataAction).performClick();
        BillingAddressActivity form = follow(BillingAddressActivity.class);
        fill(form, R.id.billing_address_name, "Home", R.id.billing_lastname, "Kovács", R.id.billing_first_name, "Anna",
                R.id.billing_address, "Fő utca 1.", R.id.billing_city, "Wien", R.id.billing_zip_code, "1010",
                R.id.billing_phone, "+43 (1) 234-567");
        selectCountry(form, "AT");
        form.findViewById(R.id.billing_save_button).performClick();
        answer(string(R.string.save_billing_info), BUTTON_POSITIVE);
        // The form must finish with RESULT_OK into the profile, which is what lets the new row
        // appear in the list.
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));

        View first = row(list, 2, 0);
        assertEquals("Anna Kovács", text(first, R.id.billUserName));
        assertEquals("1010 Wien, Fő utca 1.", text(first, R.id.billAddress));
        // The first address saved for a user comes back as the default, so its checkbox is ticked.
        assertTrue(((CheckBox) first.findViewById(R.id.activeAddress)).isChecked());
        // The phone typed as "+43 (1) 234-567" must be stored as "+43 1 234567": brackets and the
        // dash are dropped, spaces kept. The account's email is stored with the address even
        // though this test never types one.
        String saved = rest("GET", "profile/getbillingdatas", null);
        assertTrue(saved, saved.contains("\"countryCode\":\"AT\"") && saved.contains("\"email\":\"bill44@example.com\"")
                && saved.contains("\"phone\":\"+43 1 234567\"") && saved.contains("\"defaultAddress\":true"));

        row(list, 2, 1).findViewById(R.id.billDataAction).performClick();
        form = follow(BillingAddressActivity.class);
        ((Spinner) form.findViewById(R.id.billing_data_type)).setSelection(1);
        // Choosing the company type at position 1 brings in the company name and tax number fields
        // used here.
        fill(form, R.id.billing_address_name, "Office", R.id.billing_company_name, "Anna Bt.",
                R.id.company_tax_number, "11111111-2-42", R.id.billing_address, "Váci út 2.", R.id.billing_city, "Budapest",
                R.id.billing_zip_code, "1132");
        form.findViewById(R.id.billing_save_button).performClick();
        answer(string(R.string.save_billing_info), BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));

        View second = row(list, 3, 1);
        assertEquals("Anna Bt.", text(second, R.id.billUserName));
        // A company's tax number is shown with the not-verified label, because this number was
        // typed and not checked through companyTaxVerify.
        assertEquals(string(R.string.billing_data_tax_number_not_verified, "11111111-2-42"), text(second, R.id.company_tax_number));
        // A second address does not take over the default.
        assertFalse(((CheckBox) second.findViewById(R.id.activeAddress)).isChecked());
    }

    @Test
    public void refusesAnEmptyFieldAndAnInvalidTaxNumber() {
        ProfileActivity profile = profile(start("bill44err@example.com"));
        row(addresses(profile), 1, 0).findViewById(R.id.billDataAction).performClick();
        BillingAddressActivity form = follow(BillingAddressActivity.class);
        // The city is left empty, so the save is refused with the mandatory-fields message and no
        // confirmation dialog appears.
        fill(form, R.id.billing_lastname, "Szabó", R.id.billing_first_name, "Péter", R.id.billing_address, "Kossuth tér 3.",
                R.id.billing_zip_code, "6720");
        form.findViewById(R.id.billing_save_button).performClick();
        text(string(R.string.mandatory_fields_cannot_be_empty));

        ((Spinner) form.findViewById(R.id.billing_data_type)).setSelection(1);
        fill(form, R.id.billing_company_name, "Szabó Kft.", R.id.company_tax_number, "12345678-1-12", R.id.billing_city, "Szeged");
        form.findViewById(R.id.billing_save_button).performClick();
        answer(string(R.string.save_billing_info), BUTTON_POSITIVE);
        // Only the server's answer refuses the tax number: the confirmation is accepted first, and
        // the message then shows on the form.
        text("The tax number is not valid (format 12345678-1-12).");
        // The failed request must not be logged with its body; the company name may not appear in
        // any log under the FirebaseCrashlytics tag.
        assertTrue("the crash log holds no request data", ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .noneMatch(log -> log.msg.contains("Szabó Kft.")));
        // The form stays open after the refusal, so the user can correct the number.
        assertFalse(form.isFinishing());
        // rest answers the status, then the body; "200 []" shows the server saved no address.
        assertEquals("200 []", rest("GET", "profile/getbillingdatas", null));
    }

    @Test
    public void taxNumberCheckFillsInTheCompany() {
        ProfileActivity profile = profile(start("bill45@example.com"));
        row(addresses(profile), 1, 0).findViewById(R.id.billDataAction).performClick();
        BillingAddressActivity form = follow(BillingAddressActivity.class);
        ((Spinner) form.findViewById(R.id.billing_data_type)).setSelection(1);
        selectCountry(form, "AT");
        // The tax number is typed as 11 bare digits; the country is set to AT on purpose, to see
        // the lookup override it.
        fill(form, R.id.billing_address_name, "Szerviz", R.id.company_tax_number, "24680132213");
        form.findViewById(R.id.companyTaxVerify).performClick();
        waitFor("the company", () -> "Minta Szerviz Bt.".equals(text(form, R.id.billing_company_name)));
        // After the lookup the number is regrouped 8-1-2: 24680132213 becomes 24680132-2-13. The
        // company data fills the name, address, city and zip, and the country switches to HU.
        assertEquals("24680132-2-13", text(form, R.id.company_tax_number));
        assertEquals("Fő utca 10.", text(form, R.id.billing_address));
        assertEquals("Szentendre", text(form, R.id.billing_city));
        assertEquals("2000", text(form, R.id.billing_zip_code));
        assertEquals("HU", ((Country) ((Spinner) form.findViewById(R.id.billing_country)).getSelectedItem()).getLocale().getCountry());
        // The address name is not part of the lookup, so the typed name survives.
        assertEquals("Szerviz", text(form, R.id.billing_address_name));

        fill(form, R.id.company_tax_number, "11111111-2-42");
        form.findViewById(R.id.companyTaxVerify).performClick();
        // A lookup that finds no company clears the fields it had filled instead of keeping the
        // previous company's data.
        waitFor("the fields to be emptied", () -> text(form, R.id.billing_company_name).isEmpty());
        assertEquals("", text(form, R.id.billing_city));
    }

    @Test
    public void listSetsTheDefaultEditsAndDeletes() {
        MainActivity main = start("bill52@example.com");
        // Both addresses are created through the REST API, so the list opens with them already in
        // place. Home is posted first and is the default.
        rest("POST", "profile/sendbillingdata", "{\"addressName\":\"Home\",\"firstName\":\"Éva\",\"lastName\":\"Tóth\","
                + "\"address\":\"Rákóczi út 5.\",\"city\":\"Eger\",\"zipCode\":\"3300\",\"countryCode\":\"HU\"}");
        rest("POST", "profile/sendbillingdata", "{\"addressName\":\"Firm\",\"privateBillingType\":false,"
                + "\"companyName\":\"Példa Fuvarozó Kft.\",\"taxNumber\":\"12345676-2-41\",\"address\":\"Váci út 1.\","
                + "\"city\":\"Budapest\",\"zipCode\":\"1134\",\"countryCode\":\"HU\"}");
        ProfileActivity profile = profile(main);
        RecyclerView list = addresses(profile);
        assertEquals("12345676-2-41", text(row(list, 3, 1), R.id.company_tax_number));
        row(list, 3, 0).findViewById(R.id.billDataAction).performClick();
        // Tapping the action of the default row brings up the delete-default dialog, and
        // afterwards the list still has the same number of rows.
        answer(string(R.string.delete_default_address), BUTTON_POSITIVE);

        row(list, 3, 1).findViewById(R.id.activeAddress).performClick();
        // The default changes asynchronously, so the test waits until the old default's box is
        // cleared. The single-address endpoint then returns the company.
        waitFor("the new default", () -> !((CheckBox) row(list, 3, 0).findViewById(R.id.activeAddress)).isChecked());
        assertTrue(((CheckBox) row(list, 3, 1).findViewById(R.id.activeAddress)).isChecked());
        assertTrue(rest("GET", "profile/getbillingdata", null).contains("Példa Fuvarozó Kft."));

        row(list, 3, 0).findViewById(R.id.billDataEditAction).performClick();
        BillingAddressActivity form = follow(BillingAddressActivity.class);
        assertEquals("Éva", text(form, R.id.billing_first_name));
        fill(form, R.id.billing_city, "Miskolc", R.id.billing_zip_code, "3500");
        form.findViewById(R.id.billing_save_button).performClick();
        answer(string(R.string.save_billing_info), BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));
        // The list reloads after the edit, so the test waits for the row to read "3500 Miskolc,
        // Rákóczi út 5." before going on.
        waitFor("the edited row", () -> "3500 Miskolc, Rákóczi út 5.".equals(text(row(list, 3, 0), R.id.billAddress)));

        row(list, 3, 0).findViewById(R.id.billDataAction).performClick();
        answer(string(R.string.alert_delete_bill_address), BUTTON_POSITIVE);
        // Home is no longer the default, so the delete alert applies: after confirming, the
        // snackbar shows and the company moves up to the first row.
        text(string(R.string.snack_delete_address));
        assertEquals("Példa Fuvarozó Kft.", text(row(list, 2, 0), R.id.billUserName));
    }

    @Test
    public void aSaveThatFailsIsShownAndTheSameAddressIsSentAgain() {
        ProfileActivity profile = profile(start("bill2@example.com"));
        row(addresses(profile), 1, 0).findViewById(R.id.billDataAction).performClick();
        BillingAddressActivity form = follow(BillingAddressActivity.class);
        fill(form, R.id.billing_address_name, "Home", R.id.billing_lastname, "Kiss", R.id.billing_first_name, "Ede",
                R.id.billing_address, "Fő utca 2.", R.id.billing_city, "Győr", R.id.billing_zip_code, "9021");
        // saveThroughMaintenance drives the failed save and the resend. The checks below only
        // confirm the form then finishes with RESULT_OK and the server holds the city Győr, the
        // same data as typed.
        saveThroughMaintenance(form, R.id.billing_save_button, string(R.string.save_billing_info));
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));
        assertTrue(rest("GET", "profile/getbillingdatas", null).contains("\"city\":\"Győr\""));
    }
}
