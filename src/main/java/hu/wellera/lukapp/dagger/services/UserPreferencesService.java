/*
 * Persists app settings and cached server data in one private SharedPreferences file, with one key
 * per value. Objects and lists are stored as Gson JSON strings, enums by their constant name, and
 * numbers and flags natively. Each getter supplies its own default when its key is absent. Most
 * writes use apply(), so they return before the disk write finishes, while the constructor's
 * session removal uses commit(). Because the constructor deletes the stored session, a session
 * saved through saveSession lasts only until another instance of this class is created.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hu.wellera.lukapp.PetrolServiceType;
import hu.wellera.lukapp.StationPaymentType;
import hu.wellera.lukapp.activity.MainActivity;
import hu.wellera.lukapp.models.Discount;
import hu.wellera.lukapp.models.Hotline;
import hu.wellera.lukapp.models.MobileStartup;
import hu.wellera.lukapp.models.Session;
import hu.wellera.lukapp.models.UserLocation;
import hu.wellera.lukapp.util.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class UserPreferencesService {

    private static final String KEY_PAYMENT_COUNT = "KEY_PAYMENT_COUNT";
    private static final String KEY_LOCATION_REFRESH_DATE = "KEY_LOCATION_REFRESH_DATE";
    private static final String PRIVACY_POLICY_VERSION = "privacy_policy_version";
    private static final String USER_PREFS = "user_prefs1";
    private static final String PUSH_TOKEN = "pushToken";
    private static final String PRIVACY_POLICY_MARKETING_ENABLED = "privacy_policy_marketing";
    private static final String SEND_PRIVACY_POLICY_MARKETING = "send_privacy_policy_marketing";
    private static final String FIREBASE_TOKEN = "firebase_token";
    private static final String KEY_SESSION = "session";

    private final SharedPreferences sharedPreferences;
    private static final String DISCOUNTCODE_ASKINGPERIOD_SECONDS = "discountCodeAskingPeriodSeconds";
    private static final String KEY_LOCATION_NEVER_RATE_APP = "KEY_LOCATION_NEVER_RATE_APP";
    private static final String KEY_APPLICATION_RATE = "KEY_APPLICATION_RATE";


    /**
     * Opens the preferences file as private to this app and removes any stored session before
     * returning, so getSession returns null until saveSession is called after construction.
     */
    public UserPreferencesService(Context context) {
        this.sharedPreferences = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(KEY_SESSION).commit();
    }

    /**
     * A null session is ignored rather than clearing the stored one; otherwise the whole object is
     * serialized to JSON and replaces the previous value.
     */
    public void saveSession(Session session) {
        if (session == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(session);
        editor.putString(KEY_SESSION, json);
        editor.apply();
    }

    /**
     * A missing or empty stored string yields null; anything else is parsed back into a new
     * Session object.
     */
    public Session getSession() {
        String sessionJson = sharedPreferences.getString(KEY_SESSION, null);
        if (StringUtils.isNotEmpty(sessionJson)) {
            return new Gson().fromJson(sessionJson, Session.class);
        }
        return null;
    }

    public void saveOneSignalId(String userId) {
        sharedPreferences.edit().putString(PUSH_TOKEN, userId).apply();
    }

    public String getOneSignalId() {
        return sharedPreferences.getString(PUSH_TOKEN, null);
    }

    public void saveFirebaseToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FIREBASE_TOKEN, token);
        editor.apply();
    }

    /**
     * Returns an empty string when nothing is saved, whereas getOneSignalId returns null in the
     * same case.
     */
    public String getFirebaseToken() {
        return sharedPreferences.getString(FIREBASE_TOKEN, "");
    }

    /**
     * Converts to seconds before storing, so only the seconds value is kept; for example, 5
     * minutes is saved as 300.
     */
    public void saveDiscountCodeAskingPeriodMin(long minutes) {
        saveDiscountCodeAskingPeriodSeconds(minutes * 60);
    }

    public void saveDiscountCodeAskingPeriodSeconds(long seconds) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(DISCOUNTCODE_ASKINGPERIOD_SECONDS, seconds);
        editor.apply();
    }

    /**
     * Defaults to 300 seconds (60 * 5) when no period has been saved.
     */
    public long getDiscountCodeAskingPeriodSeconds() {
        return sharedPreferences.getLong(DISCOUNTCODE_ASKINGPERIOD_SECONDS, 60 * 5);
    }


    public void saveUserLocation(UserLocation location) {
        sharedPreferences.edit().putString("lastLocation", new Gson().toJson(location)).apply();
    }

    public UserLocation getUserLocation() {
        // default location used when none has been saved yet
        UserLocation middleOfHungary = new UserLocation(47.4971, 19.0699);
        // When nothing is saved, the default is serialized and then parsed back, so both the saved
        // and the default case go through the same Gson decoding and return a new UserLocation.
        return new Gson().fromJson(sharedPreferences.getString("lastLocation", new Gson().toJson(middleOfHungary)), UserLocation.class);
    }

    public void saveNewsImages(List<String> newsImages) {
        sharedPreferences.edit().putString("newsImages", new Gson().toJson(newsImages)).apply();
    }

    /**
     * The anonymous TypeToken subclass keeps the List<String> element type for Gson. The "[]"
     * default makes an unsaved key give an empty list rather than null.
     */
    public List<String> getNewsImages() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return new Gson().fromJson(sharedPreferences.getString("newsImages", "[]"), type);
    }

    public void saveFilteredOutPetrolServices(List<PetrolServiceType> types) {
        sharedPreferences.edit().putString("filteredOutPetrolServices", new Gson().toJson(types)).apply();
    }

    /**
     * Enum constants are stored by name inside the JSON array; an unsaved key reads as an empty
     * list.
     */
    public List<PetrolServiceType> getFilteredOutPetrolServices() {
        Type type = new TypeToken<List<PetrolServiceType>>() {
        }.getType();
        return new Gson().fromJson(sharedPreferences.getString("filteredOutPetrolServices", "[]"), type);
    }

    public void saveFilteredStationPaymentTypes(List<StationPaymentType> types) {
        sharedPreferences.edit().putString("filteredStationPaymentType", new Gson().toJson(types)).apply();
    }

    public List<StationPaymentType> getFilteredStationPaymentTypes() {
        Type type = new TypeToken<List<StationPaymentType>>() {
        }.getType();
        return new Gson().fromJson(sharedPreferences.getString("filteredStationPaymentType", "[]"), type);
    }

    /**
     * True when at least one service type or payment type is filtered out. With neither list
     * saved, both default to empty and the result is false.
     */
    public boolean isFilterActive() {
        List<PetrolServiceType> filteredFor = getFilteredOutPetrolServices();
        List<StationPaymentType> filteredForPayment = getFilteredStationPaymentTypes();
        return !filteredFor.isEmpty() || !filteredForPayment.isEmpty();
    }

    public String getPrivacyPolicyVersion() {
        return sharedPreferences.getString(PRIVACY_POLICY_VERSION, "");
    }

    public boolean isPrivacyPolicyMarketingEnabled() {
        return sharedPreferences.getBoolean(PRIVACY_POLICY_MARKETING_ENABLED, false);
    }

    /**
     * Separate flag; it does not change the result of isPrivacyPolicyMarketingEnabled().
     */
    public boolean isSendPrivacyPolicyMarketing() {
        return sharedPreferences.getBoolean(SEND_PRIVACY_POLICY_MARKETING, false);
    }

    public void setSendPrivacyPolicyMarketing() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SEND_PRIVACY_POLICY_MARKETING, true);
        editor.apply();
    }

    /**
     * Removing the key makes isSendPrivacyPolicyMarketing fall back to false, the same as never
     * having called setSendPrivacyPolicyMarketing.
     */
    public void resetSendPrivacyPolicyMarketing() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(SEND_PRIVACY_POLICY_MARKETING);
        editor.apply();
    }

    /**
     * A null version writes nothing, so the marketing flag is left unchanged as well. Otherwise
     * the version and the flag go into one edit and are applied together.
     */
    public void savePrivacyPolicy(String version, boolean isMarketingEnabled) {
        if (version == null) return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PRIVACY_POLICY_VERSION, version);
        editor.putBoolean(PRIVACY_POLICY_MARKETING_ENABLED, isMarketingEnabled);
        editor.apply();
    }

    public void saveHotLine(Hotline hotline) {
        sharedPreferences.edit().putString("hotLine", new Gson().toJson(hotline)).apply();
    }

    /**
     * With no saved hotline the default string is null, and Gson returns null for null input, so
     * this returns null.
     */
    public Hotline getHotLine() {
        return new Gson().fromJson(sharedPreferences.getString("hotLine", null), Hotline.class);
    }

    public void saveDiscount(Discount discount) {
        sharedPreferences.edit().putString("discount", new Gson().toJson(discount)).apply();
    }

    /**
     * Returns null when no discount has been saved, in the same way as getHotLine.
     */
    public Discount getDiscount() {
        return new Gson().fromJson(sharedPreferences.getString("discount", null), Discount.class);
    }

    /**
     * Stored under KEY_PAYMENT_COUNT; returns 1 until a count has been saved.
     */
    public int getFuelViewCount() {
        return sharedPreferences.getInt(KEY_PAYMENT_COUNT, 1);
    }

    public void setFuelViewCount(int count) {
        sharedPreferences.edit().putInt(KEY_PAYMENT_COUNT, count).apply();
    }

    /**
     * The Integer is unboxed for putInt, so rate must not be null.
     */
    public void setApplicationRate(Integer rate) {
        sharedPreferences.edit().putInt(KEY_APPLICATION_RATE, rate).apply();
    }

    /**
     * Integer.MIN_VALUE is the default that marks an unsaved rating and is mapped to null, so a
     * stored value of Integer.MIN_VALUE also reads back as null.
     */
    public Integer getApplicationRate() {
        int rate = sharedPreferences.getInt(KEY_APPLICATION_RATE, Integer.MIN_VALUE);
        return (rate == Integer.MIN_VALUE) ? null : rate;
    }

    public boolean getNeverRateApp() {
        return sharedPreferences.getBoolean(KEY_LOCATION_NEVER_RATE_APP, false);
    }

    public void setNeverRateApp(boolean neverRateApp) {
        sharedPreferences.edit().putBoolean(KEY_LOCATION_NEVER_RATE_APP, neverRateApp).apply();
    }

    /**
     * The Integer is unboxed for putInt, so userDeposit must not be null.
     */
    public void setUserDeposit(Integer userDeposit) {
        sharedPreferences.edit().putInt("user_deposit", userDeposit).apply();
    }

    /**
     * Returns 15000 until a deposit has been saved.
     */
    public Integer getUserDeposit() {
        return sharedPreferences.getInt("user_deposit", 15_000);
    }

    public void setMobileStartUp(MobileStartup mobileStartUp) {
        sharedPreferences.edit().putString("mobile_startup", mobileStartUp.name()).apply();
    }

    /**
     * valueOf turns the stored name back into a constant and throws IllegalArgumentException if it
     * matches none. An unsaved key defaults to LAST.
     */
    public MobileStartup getMobileStartUp() {
        return MobileStartup.valueOf(sharedPreferences.getString("mobile_startup", MobileStartup.LAST.name()));
    }

    /**
     * Defaults to HOME. As in getMobileStartUp, a stored name that matches no constant makes
     * valueOf throw.
     */
    public MainActivity.FragmentType getLastFragment() {
        return MainActivity.FragmentType.valueOf(sharedPreferences.getString("lastFragment", MainActivity.FragmentType.HOME.name()));
    }

    public void setLastFragment(MainActivity.FragmentType fragment) {
        sharedPreferences.edit().putString("lastFragment", fragment.name()).apply();
    }

    public void setLastSuccessfulPaymentId(Integer paymentId) {
        sharedPreferences.edit().putInt("lastSuccessfulPaymentId", paymentId).apply();
    }

    /**
     * Returns 0 when no payment id has been saved.
     */
    public Integer getLastSuccessfulPaymentId() {
        return sharedPreferences.getInt("lastSuccessfulPaymentId", 0);
    }

    public void setSelectedFuelCardId(Long selectedFuelCardId) {
        // The Long is unboxed for putLong, so selectedFuelCardId must not be null.
        sharedPreferences.edit().putLong("selectedFuelCardId", selectedFuelCardId).apply();
    }

    /**
     * Returns 0 when no card has been selected.
     */
    public Long getSelectedFuelCardId() {
        return sharedPreferences.getLong("selectedFuelCardId", 0);
    }

}
