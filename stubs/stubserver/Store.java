// Stands in for the backend's database and profile logic: users, sessions, addresses, cars, cards, discount codes, stations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state lives here, in memory, guarded by this object's monitor (Payments locks it too).
 * Wire shapes use the app's model field names; addresses, cars and fuel cards are kept as the JSON
 * the app sent, with the fields the server owns set on top.
 */
class Store {

    static final ZoneId BUDAPEST = ZoneId.of("Europe/Budapest");
    static final int CODES_PER_PERIOD = 3;
    static final int BASE_CODE_VALUE = 10;
    static final int PROMO_CODE_VALUE = 20;
    static final int STORNO_MINUTES = 5;
    static final String CURRENCY = "HUF";
    static final String FUEL_CARD_PREFIX = "708337";

    final FirebaseTree firebase = new FirebaseTree();
    final List<JsonObject> stations = loadStations();
    final List<JsonObject> errorReports = new ArrayList<>();
    /** The current account of each uid (a login after a deletion makes a new one). */
    final Map<String, User> usersByUid = new LinkedHashMap<>();
    /** Every account, deleted ones included, by userId. */
    final Map<String, User> usersById = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private long nextRecordId = 1;
    private int nextCardId = 1;
    Payments payments;
    /** http://127.0.0.1:port, known once the server is bound. */
    String root;

    /** One account of the backend. */
    static class User {
        final String uid;
        final String userId;
        boolean deleted;
        String sessionId;
        String locale;
        String oneSignalId;
        Boolean marketingApproved;
        String mobileStartup;
        Integer paidDeposit;
        JsonObject device;
        final Map<String, String> gameAnswers = new LinkedHashMap<>();
        final Map<Long, JsonObject> addresses = new LinkedHashMap<>();
        final Map<Long, JsonObject> cars = new LinkedHashMap<>();
        final Map<Long, JsonObject> fuelCards = new LinkedHashMap<>();
        final Map<Integer, JsonObject> creditCards = new LinkedHashMap<>();
        final List<Code> codes = new ArrayList<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> fuelings = new ArrayList<>();

        User(String uid, String userId) {
            this.uid = uid;
            this.userId = userId;
        }
    }

    /** A discount code handed out (ACTIVE), voided (STORNO) or spent by an autofuel payment (USED). */
    static class Code {
        String code;
        String type;
        int value;
        long issuedAt;
        String period;
        String status;
    }

    Store() {
        firebase.set("maintenance/start", format("yyyy.MM.dd HH:mm", ZonedDateTime.now(BUDAPEST).minusDays(2)));
        firebase.set("maintenance/stop", format("yyyy.MM.dd HH:mm", ZonedDateTime.now(BUDAPEST).minusDays(1)));
        firebase.set("maintenance/msgToDisplay", "Scheduled maintenance is over.");
        firebase.set("suspendedFunctions/autofuel", false);
        firebase.set("suspendedFunctions/discountCodes", false);
        firebase.set("suspendedFunctions/fuelcard", false);
        firebase.set("updateStations/updateTime", format("yyyy.MM.dd HH:mm", ZonedDateTime.now()));
        for (JsonObject s : stations) {
            JsonObject state = new JsonObject();
            state.addProperty("stationId", str(s, "stationId"));
            state.addProperty("openAutoFuel", str(s, "openAutoFuel"));
            state.addProperty("openCashRegister", str(s, "openCashRegister"));
            firebase.set("stationStates/" + str(s, "stationId"), state);
            for (JsonElement pump : s.getAsJsonArray("fuelingPoints")) {
                setPumpState(s, pump.getAsInt(), "FREE", null);
            }
        }
    }

    // ---- users and sessions ----

    /** The uid inside an auth stand-in token "stub.<uid>.<millis>", or null. */
    static String uidOf(String idToken) {
        if (idToken == null) {
            return null;
        }
        String[] parts = idToken.trim().split("\\.");
        return parts.length >= 3 && "stub".equals(parts[0]) && parts[1].matches("[A-Za-z0-9]+") ? parts[1] : null;
    }

    /** POST profile/login: the token's account, created on first sight (again after a deletion). */
    synchronized User login(String idToken, String locale) {
        String uid = uidOf(idToken);
        if (uid == null) {
            throw new ApiError(401, "13", "Sign-in failed: the token is not valid.");
        }
        User user = usersByUid.get(uid);
        if (user == null || user.deleted) {
            user = new User(uid, String.valueOf(nextUserId++));
            usersByUid.put(uid, user);
            usersById.put(user.userId, user);
            seedCoupons(user);
        }
        if (locale != null) {
            user.locale = locale;
        }
        return user;
    }

    /** The signed-in user of a call: idToken header, checked against the newest session if one is sent. */
    synchronized User user(String idToken, String sessionHeader) {
        String uid = uidOf(idToken);
        if (uid == null) {
            throw new ApiError(401, "14", "Please sign in again.");
        }
        User user = usersByUid.get(uid);
        if (user == null) {
            throw new ApiError(401, "14", "Please sign in again.");
        }
        if (user.deleted) {
            throw new ApiError(403, "29", "This account has been deleted.");
        }
        if (sessionHeader != null && !sessionHeader.isEmpty() && user.sessionId != null && !sessionHeader.equals(user.sessionId)) {
            throw new ApiError(401, "8888", "You have signed in on another device. Please sign in again.");
        }
        return user;
    }

    /** POST session: a new session, published to activeSession/{userId} (which signs out older devices). */
    synchronized JsonObject newSession(User user, JsonObject device) {
        user.sessionId = randomHex(16);
        if (device != null) {
            user.device = device;
            if (device.has("oneSignalId") && !device.get("oneSignalId").isJsonNull()) {
                user.oneSignalId = str(device, "oneSignalId");
            }
        }
        JsonObject active = new JsonObject();
        active.addProperty("sessionId", user.sessionId);
        firebase.set("activeSession/" + user.userId, active);
        firebase.set("fuelCards/" + user.userId, !user.fuelCards.isEmpty());

        JsonObject session = discountJson(user);
        session.addProperty("sessionId", user.sessionId);
        session.addProperty("userId", user.userId);
        session.add("newsImages", newsImages(user));
        session.addProperty("codeRequestWarnPeriod", STORNO_MINUTES);
        session.addProperty("discountCodeAskingPeriodSeconds", STORNO_MINUTES * 60);
        Payments.Payment running = payments.unfinished(user);
        if (running != null) {
            session.addProperty("paymentId", running.id);
            session.addProperty("stationId", running.stationId());
            session.addProperty("paidDeposit", running.amount);
        } else if (user.paidDeposit != null) {
            session.addProperty("paidDeposit", user.paidDeposit);
        }
        return session;
    }

    /** Soft delete: the account stays, its data is no longer served. */
    synchronized void delete(User user) {
        user.deleted = true;
        user.sessionId = null;
        firebase.set("activeSession/" + user.userId, (String) null);
        firebase.set("fuelCards/" + user.userId, (String) null);
    }

    private JsonArray newsImages(User user) {
        JsonArray list = new JsonArray();
        if (!user.gameAnswers.containsKey("game-summer")) {
            JsonObject game = new JsonObject();
            game.addProperty("imageId", "game-summer");
            game.addProperty("imageUrl", root + "/images/news/game-summer.png");
            game.addProperty("showButtons", true);
            game.addProperty("alwaysShow", false);
            game.addProperty("backgroundColor", "0D47A1");
            game.addProperty("termsAndConditionsLink", root + "/pages/game-terms");
            list.add(game);
        }
        JsonObject news = new JsonObject();
        news.addProperty("imageId", "news-autofuel");
        news.addProperty("imageUrl", root + "/images/news/news-autofuel.png");
        news.addProperty("showButtons", false);
        news.addProperty("alwaysShow", false);
        news.addProperty("backgroundColor", "2E7D32");
        list.add(news);
        return list;
    }

    /** The game shown in the news: the latest answer counts. */
    synchronized void gameParticipation(User user, String participation) {
        if (!"I".equals(participation) && !"N".equals(participation)) {
            throw ApiError.badRequest("participation must be I or N.");
        }
        user.gameAnswers.put("game-summer", participation);
    }

    synchronized void userSettings(User user, JsonObject body) {
        String startup = str(body, "mobileStartup");
        if (startup != null && !Set.of("DISCOUNT", "LAST", "STATIONS", "HOME").contains(startup)) {
            throw ApiError.badRequest("Unknown start screen: " + startup);
        }
        Integer deposit = integer(body, "paidDeposit");
        if (deposit != null && (deposit < 1000 || deposit > 200000)) {
            throw ApiError.badRequest("The deposit must be between 1000 and 200000.");
        }
        if (startup != null) {
            user.mobileStartup = startup;
        }
        if (deposit != null) {
            user.paidDeposit = deposit;
        }
    }

    JsonObject init(String locale) {
        boolean hu = locale != null && locale.toLowerCase().startsWith("hu");
        JsonObject policy = new JsonObject();
        policy.addProperty("privacyVersion", "3");
        policy.addProperty("notice", hu
                ? "Frissült az adatkezelési tájékoztató. Kérjük, olvassa el és fogadja el."
                : "Our privacy policy has been updated. Please read and accept it.");
        JsonObject hotline = new JsonObject();
        hotline.addProperty("hotlineEmail", "hotline@fuelco.example");
        hotline.addProperty("hotlinePhoneNumber", "+36 1 555 0100");
        JsonObject init = new JsonObject();
        init.add("privacyPolicy", policy);
        init.add("hotline", hotline);
        return init;
    }

    // ---- billing addresses ----

    synchronized JsonObject defaultAddress(User user) {
        for (JsonObject a : user.addresses.values()) {
            if (bool(a, "defaultAddress")) {
                return a;
            }
        }
        return null;
    }

    /** Create (no id) or update; the first address and any sent as default become the only default. */
    synchronized void saveAddress(User user, JsonObject body) {
        Long id = longOrNull(body, "id");
        JsonObject old = null;
        if (id != null && id != 0) {
            old = user.addresses.get(id);
            if (old == null) {
                throw ApiError.notFound("No such billing address.");
            }
        }
        JsonObject a = body.deepCopy();
        boolean company = a.has("privateBillingType") && !bool(a, "privateBillingType");
        if (!notEmpty(a, "address") || !notEmpty(a, "city") || !notEmpty(a, "zipCode")
                || (company ? !notEmpty(a, "companyName") : !notEmpty(a, "firstName") || !notEmpty(a, "lastName"))) {
            throw ApiError.badRequest("Name, address, city and ZIP code are required.");
        }
        if (!notEmpty(a, "countryCode")) {
            a.addProperty("countryCode", "HU");
        }
        boolean verified = false;
        if (company) {
            String tax = normaliseTaxNumber(str(a, "taxNumber"));
            if (tax == null) {
                throw new ApiError(400, "38", "The tax number is not valid (format 12345678-1-12).");
            }
            a.addProperty("taxNumber", tax);
            verified = COMPANIES.containsKey(tax);
        }
        a.addProperty("taxNumberVerified", verified);
        a.remove("newAddress");
        if (old == null) {
            id = nextRecordId++;
        }
        a.addProperty("id", id);
        boolean makeDefault = bool(a, "defaultAddress") || user.addresses.isEmpty()
                || (old != null && bool(old, "defaultAddress"));
        if (makeDefault) {
            for (JsonObject other : user.addresses.values()) {
                other.addProperty("defaultAddress", false);
            }
        }
        a.addProperty("defaultAddress", makeDefault);
        user.addresses.put(id, a);
    }

    synchronized void deleteAddress(User user, long id) {
        JsonObject a = user.addresses.get(id);
        if (a == null) {
            throw ApiError.notFound("No such billing address.");
        }
        if (bool(a, "defaultAddress") && user.addresses.size() > 1) {
            throw ApiError.badRequest("The default billing address cannot be deleted; choose another default first.");
        }
        user.addresses.remove(id);
    }

    /** Tax numbers known to the stand-in's company register (the check digit is valid for each). */
    static final Map<String, String[]> COMPANIES = Map.of(
            "12345676-2-41", new String[]{"Példa Fuvarozó Kft.", "Váci út 1.", "Budapest", "1134"},
            "24680132-2-13", new String[]{"Minta Szerviz Bt.", "Fő utca 10.", "Szentendre", "2000"});

    /** "12345678-1-12" (dashes optional) with a valid check digit, formatted; null otherwise. */
    static String normaliseTaxNumber(String raw) {
        if (raw == null) {
            return null;
        }
        String digits = raw.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{11}") || digits.charAt(8) < '1' || digits.charAt(8) > '5') {
            return null;
        }
        int[] weights = {9, 7, 3, 1, 9, 7, 3};
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            sum += (digits.charAt(i) - '0') * weights[i];
        }
        if ((10 - sum % 10) % 10 != digits.charAt(7) - '0') {
            return null;
        }
        return digits.substring(0, 8) + "-" + digits.charAt(8) + "-" + digits.substring(9);
    }

    JsonObject taxVerify(String taxNumber) {
        String tax = normaliseTaxNumber(taxNumber);
        String[] company = tax == null ? null : COMPANIES.get(tax);
        if (company == null) {
            throw new ApiError(404, "38", tax == null ? "The tax number is not valid." : "No company is registered with this tax number.");
        }
        JsonObject a = new JsonObject();
        a.addProperty("taxNumber", tax);
        a.addProperty("taxNumberVerified", true);
        a.addProperty("privateBillingType", false);
        a.addProperty("companyName", company[0]);
        a.addProperty("address", company[1]);
        a.addProperty("city", company[2]);
        a.addProperty("zipCode", company[3]);
        a.addProperty("countryCode", "HU");
        return a;
    }

    // ---- cars ----

    /** Upsert by id, else by plate (the app sends no id); one default car, the first car is the default. */
    synchronized void saveCar(User user, JsonObject body) {
        String plate = str(body, "licensePlate");
        if (plate == null || plate.trim().isEmpty()) {
            throw ApiError.badRequest("The licence plate is required.");
        }
        plate = plate.trim().toUpperCase();
        Long id = longOrNull(body, "id");
        JsonObject old = id != null && id != 0 ? user.cars.get(id) : null;
        if (id != null && id != 0 && old == null) {
            throw ApiError.notFound("No such car.");
        }
        if (old == null) {
            for (JsonObject car : user.cars.values()) {
                if (plateKey(str(car, "licensePlate")).equals(plateKey(plate))) {
                    old = car;
                }
            }
        }
        JsonObject car = body.deepCopy();
        car.addProperty("licensePlate", plate);
        car.addProperty("id", old != null ? old.get("id").getAsLong() : nextRecordId++);
        car.addProperty("deletable", true);
        car.remove("newCar");
        boolean makeDefault = carDefault(car) || user.cars.isEmpty() || (old != null && carDefault(old));
        if (makeDefault) {
            for (JsonObject other : user.cars.values()) {
                setCarDefault(other, false);
            }
        }
        setCarDefault(car, makeDefault);
        user.cars.put(car.get("id").getAsLong(), car);
    }

    synchronized void deleteCar(User user, long id) {
        JsonObject car = user.cars.get(id);
        if (car == null) {
            throw ApiError.notFound("No such car.");
        }
        if (carDefault(car) && user.cars.size() > 1) {
            throw ApiError.badRequest("The default car cannot be deleted; choose another default first.");
        }
        user.cars.remove(id);
    }

    synchronized JsonObject defaultCar(User user) {
        for (JsonObject car : user.cars.values()) {
            if (carDefault(car)) {
                return car;
            }
        }
        return null;
    }

    static final String CAR_DEFAULT = "defaultPlate";

    static boolean carDefault(JsonObject car) {
        JsonElement v = car.get(CAR_DEFAULT);
        return v != null && !v.isJsonNull() && ("I".equals(v.getAsString()) || "true".equals(v.getAsString()));
    }

    static void setCarDefault(JsonObject car, boolean on) {
        car.addProperty(CAR_DEFAULT, on ? "I" : "N");
    }

    private static String plateKey(String plate) {
        return plate == null ? "" : plate.replaceAll("[\\s-]", "").toUpperCase();
    }

    // ---- fuel cards ----

    /** A "708337" card with 10 to 19 digits, unique among all users; the QR image comes from the number. */
    synchronized void saveFuelCard(User user, JsonObject body) {
        requireNotSuspended("fuelcard", "Fuel cards are temporarily unavailable.");
        String number = str(body, "cardNumber");
        number = number == null ? "" : number.replaceAll("\\s", "");
        if (!number.startsWith(FUEL_CARD_PREFIX) || !number.matches("\\d{10,19}")) {
            throw ApiError.badRequest("A fuel card number starts with 708337 and has 10 to 19 digits.");
        }
        Long id = longOrNull(body, "id");
        if (id != null && id != 0 && !user.fuelCards.containsKey(id)) {
            throw ApiError.notFound("No such fuel card.");
        }
        for (User u : usersById.values()) {
            for (JsonObject c : u.fuelCards.values()) {
                if (number.equals(str(c, "cardNumber")) && !Long.valueOf(c.get("id").getAsLong()).equals(id) && !u.deleted) {
                    throw ApiError.conflict("This fuel card is already registered.");
                }
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", id != null && id != 0 ? id : nextRecordId++);
        card.addProperty("cardNumber", number);
        JsonObject address = defaultAddress(user);
        card.addProperty("name", address == null ? "" : holderName(address));
        JsonObject car = defaultCar(user);
        card.addProperty("licensePlate", car == null ? "" : str(car, "licensePlate"));
        card.addProperty("qrCode", Base64.getEncoder().encodeToString(Images.code(number)));
        user.fuelCards.put(card.get("id").getAsLong(), card);
        firebase.set("fuelCards/" + user.userId, true);
    }

    synchronized void deleteFuelCard(User user, long id) {
        if (user.fuelCards.remove(id) == null) {
            throw ApiError.notFound("No such fuel card.");
        }
        firebase.set("fuelCards/" + user.userId, !user.fuelCards.isEmpty());
    }

    synchronized List<JsonObject> fuelCards(User user) {
        requireNotSuspended("fuelcard", "Fuel cards are temporarily unavailable.");
        return new ArrayList<>(user.fuelCards.values());
    }

    static String holderName(JsonObject address) {
        return notEmpty(address, "companyName") && !bool(address, "privateBillingType")
                ? str(address, "companyName")
                : (nz(str(address, "lastName")) + " " + nz(str(address, "firstName"))).trim();
    }

    // ---- credit cards ----

    /** A card token saved after a page payment; the first one becomes the autopay card. */
    synchronized JsonObject addCreditCard(User user, String cardNumber, Integer maxAmountPerToken) {
        String digits = cardNumber.replaceAll("\\D", "");
        JsonObject card = new JsonObject();
        int id = nextCardId++;
        card.addProperty("creditCardId", id);
        card.addProperty("creditCardMask", digits.substring(0, 6) + "******" + digits.substring(digits.length() - 4));
        card.addProperty("creditCardExpDate", format("yyyy-MM-dd",
                ZonedDateTime.now(BUDAPEST).plusYears(3).withDayOfMonth(1).plusMonths(1).minusDays(1)));
        card.addProperty("brand", digits.startsWith("4") ? "VISA" : digits.startsWith("5") ? "MasterCard" : "Maestro");
        boolean autopay = user.creditCards.values().stream().noneMatch(c -> "I".equals(str(c, "chosenForAutoPay")));
        card.addProperty("chosenForAutoPay", autopay ? "I" : "N");
        card.addProperty("originalAutoPay", autopay ? "I" : "N");
        card.addProperty("maxAmountPerToken", maxAmountPerToken != null ? maxAmountPerToken : 50000);
        card.addProperty("tokensLeft", 50);
        card.addProperty("saved", true);
        user.creditCards.put(id, card);
        return card;
    }

    /** Only one autopay card: choosing one clears the others. */
    synchronized void chooseCreditCard(User user, JsonObject body) {
        Integer id = integer(body, "creditCardId");
        JsonObject card = id == null ? null : user.creditCards.get(id);
        if (card == null) {
            throw ApiError.notFound("No such bank card.");
        }
        boolean chosen = bool(body, "isChosen");
        if (chosen) {
            for (JsonObject other : user.creditCards.values()) {
                other.addProperty("chosenForAutoPay", "N");
                other.addProperty("originalAutoPay", "N");
            }
        }
        card.addProperty("chosenForAutoPay", chosen ? "I" : "N");
        card.addProperty("originalAutoPay", chosen ? "I" : "N");
    }

    synchronized void deleteCreditCard(User user, long id) {
        if (user.creditCards.remove((int) id) == null) {
            throw ApiError.notFound("No such bank card.");
        }
    }

    // ---- discount codes ----

    static String period(ZonedDateTime t) {
        return t.get(IsoFields.WEEK_BASED_YEAR) + "-W" + t.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    /** Codes handed out or spent this week; voided ones do not count. */
    private int usedThisPeriod(User user) {
        String now = period(ZonedDateTime.now(BUDAPEST));
        return (int) user.codes.stream().filter(c -> now.equals(c.period) && !"STORNO".equals(c.status)).count();
    }

    int codesLeft(User user) {
        return Math.max(0, CODES_PER_PERIOD - usedThisPeriod(user));
    }

    /** The last code of each week is a promo code worth more. */
    private boolean nextIsPromo(User user) {
        return usedThisPeriod(user) == CODES_PER_PERIOD - 1;
    }

    /** The Discount figures (also the Session's discount fields). */
    synchronized JsonObject discountJson(User user) {
        boolean promo = nextIsPromo(user);
        JsonObject d = new JsonObject();
        d.addProperty("liveDiscountCode", codesLeft(user));
        d.addProperty("allDiscountCode", CODES_PER_PERIOD);
        d.addProperty("discountCodeValue", BASE_CODE_VALUE);
        d.addProperty("nextDiscountCodeValue", promo ? PROMO_CODE_VALUE : BASE_CODE_VALUE);
        d.addProperty("nextDiscountCodeIcon", icon(promo));
        d.addProperty("nextDiscountCodeType", promo ? "PROMO" : "BASE");
        d.addProperty("discountCodesPeriod", "WEEKLY");
        return d;
    }

    private String icon(boolean promo) {
        return root + "/images/codes/" + (promo ? "promo" : "base") + ".png";
    }

    /** Error 33 without a billing address, 32 when this week's codes are gone. */
    synchronized void checkCodeAvailable(User user) {
        requireNotSuspended("discountCodes", "Discount codes are temporarily unavailable.");
        if (defaultAddress(user) == null) {
            throw new ApiError(400, "33", "Please give your billing details before asking for a discount code.");
        }
        if (codesLeft(user) == 0) {
            throw new ApiError(400, "32", "You have no discount codes left for this week.");
        }
    }

    /** Spends the next code of the week (status ACTIVE for the till, USED for autofuel). */
    synchronized Code takeCode(User user, String status) {
        checkCodeAvailable(user);
        boolean promo = nextIsPromo(user);
        Code c = new Code();
        c.code = newCode();
        c.type = promo ? "PROMO" : "BASE";
        c.value = promo ? PROMO_CODE_VALUE : BASE_CODE_VALUE;
        c.issuedAt = System.currentTimeMillis();
        c.period = period(ZonedDateTime.now(BUDAPEST));
        c.status = status;
        user.codes.add(c);
        return c;
    }

    synchronized JsonObject getDiscountCode(User user) {
        return codeJson(user, takeCode(user, "ACTIVE"), false);
    }

    /** Voids the last code handed out, once, within the storno period; answers the storno code. */
    synchronized JsonObject stornoDiscountCode(User user) {
        Code last = null;
        for (Code c : user.codes) {
            if (!"USED".equals(c.status)) {
                last = c;
            }
        }
        if (last == null || !"ACTIVE".equals(last.status)
                || System.currentTimeMillis() - last.issuedAt > STORNO_MINUTES * 60_000L) {
            throw new ApiError(400, "34", "There is no recent discount code to cancel.");
        }
        last.status = "STORNO";
        Code storno = new Code();
        storno.code = newCode();
        storno.type = last.type;
        storno.value = last.value;
        storno.issuedAt = System.currentTimeMillis();
        storno.period = last.period;
        storno.status = "STORNO";
        return codeJson(user, storno, true);
    }

    private JsonObject codeJson(User user, Code c, boolean storno) {
        JsonObject j = new JsonObject();
        j.addProperty("userId", Long.parseLong(user.userId));
        j.addProperty("discountCode", c.code);
        j.addProperty("codeStatus", c.status);
        j.addProperty("icon", icon("PROMO".equals(c.type)));
        j.addProperty("codeType", c.type);
        j.addProperty("liveDiscountCode", codesLeft(user));
        j.addProperty("storno", storno);
        return j;
    }

    private String newCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                b.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            String code = b.toString();
            boolean taken = usersById.values().stream().anyMatch(u -> u.codes.stream().anyMatch(c -> code.equals(c.code)));
            if (!taken) {
                return code;
            }
        }
    }

    /** Campaign coupons each new account starts with. */
    private void seedCoupons(User user) {
        ZonedDateTime now = ZonedDateTime.now();
        user.coupons.add(coupon("Welcome coupon", 1, now.plusDays(30), "15", true));
        user.coupons.add(coupon("Weekend diesel", 2, now.plusDays(14), "8", false));
    }

    private JsonObject coupon(String name, int quantity, ZonedDateTime expiry, String value, boolean promo) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("quantity", quantity);
        c.addProperty("expiryDate", format("yyyy-MM-dd'T'HH:mm:ss", expiry.withHour(23).withMinute(59).withSecond(0)));
        c.addProperty("discountValue", value);
        c.addProperty("icon", "/images/codes/" + (promo ? "promo" : "base") + ".png");
        return c;
    }

    synchronized List<JsonObject> coupons(User user) {
        requireNotSuspended("discountCodes", "Discount codes are temporarily unavailable.");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : user.coupons) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("icon", root + str(c, "icon"));
            list.add(copy);
        }
        return list;
    }

    // ---- stations ----

    private static List<JsonObject> loadStations() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/stations.json")) {
            if (in == null) {
                throw new IllegalStateException("stations.json is not on the class path (/stubserver/stations.json)");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
            return list;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject station(long id) {
        for (JsonObject s : stations) {
            if (s.get("id").getAsLong() == id) {
                return s;
            }
        }
        return null;
    }

    JsonObject stationByHuId(String stationId) {
        for (JsonObject s : stations) {
            if (str(s, "stationId").equals(stationId)) {
                return s;
            }
        }
        return null;
    }

    /** A station as the app reads it, with distance (metres) from the given point and its cover URL. */
    JsonObject stationJson(JsonObject s, Double lat, Double lon) {
        JsonObject j = s.deepCopy();
        j.addProperty("idAsLong", s.get("id").getAsLong());
        j.addProperty("distance", lat == null ? 0 : distance(lat, lon, s.get("lat").getAsDouble(), s.get("lon").getAsDouble()));
        j.addProperty("coverImgUrl", root + "/images/stations/" + s.get("id").getAsLong() + ".png");
        return j;
    }

    List<JsonObject> stationsNear(Double lat, Double lon) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : stations) {
            list.add(stationJson(s, lat, lon));
        }
        if (lat != null) {
            list.sort(Comparator.comparingLong(j -> j.get("distance").getAsLong()));
        }
        return list;
    }

    static long distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Open now by today's "HH:mm-HH:mm" (exclusive bounds, as the app reads them). */
    static boolean openNow(JsonObject s) {
        ZonedDateTime now = ZonedDateTime.now();
        String key = "open" + now.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH);
        String hours = str(s, key);
        if (hours == null || !hours.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) {
            return false;
        }
        String hm = format("HH:mm", now);
        return hours.substring(0, 5).compareTo(hm) < 0 && hours.substring(6).compareTo(hm) > 0;
    }

    synchronized void setPumpState(JsonObject station, int pump, String state, Long paymentId) {
        JsonObject node = new JsonObject();
        node.addProperty("state", state);
        if (paymentId != null) {
            node.addProperty("paymentId", paymentId);
        }
        firebase.set("fuelingPointState/" + str(station, "stationId") + "/" + pump, node);
    }

    boolean pumpFree(JsonObject station, int pump) {
        JsonElement state = firebase.get("fuelingPointState/" + str(station, "stationId") + "/" + pump + "/state");
        return state.isJsonPrimitive() && "FREE".equals(state.getAsString());
    }

    /** POST checkFuelingPointState: 200 when the pump exists and is free. */
    void checkPump(JsonObject body) {
        Long stationId = longOrNull(body, "stationId");
        JsonObject s = stationId == null ? null : station(stationId);
        if (s == null) {
            throw ApiError.notFound("No such station.");
        }
        Integer pump = integer(body, "pump");
        if (pump == null || !hasPump(s, pump)) {
            throw ApiError.badRequest("This station has no fueling point " + pump + ".");
        }
        if (!pumpFree(s, pump)) {
            throw ApiError.conflict("Fueling point " + pump + " is in use.");
        }
    }

    static boolean hasPump(JsonObject s, int pump) {
        for (JsonElement p : s.getAsJsonArray("fuelingPoints")) {
            if (p.getAsInt() == pump) {
                return true;
            }
        }
        return false;
    }

    synchronized JsonObject errorReport(User user, JsonObject body) {
        Long stationId = longOrNull(body, "stationId");
        if (stationId == null || station(stationId) == null) {
            throw ApiError.notFound("No such station.");
        }
        String type = str(body, "errorReportType");
        if (type == null || !Set.of("OCCUPIED", "ANOTHERCHG", "ERROR", "OTHER").contains(type)) {
            throw ApiError.badRequest("Unknown report type: " + type);
        }
        String picture = str(body, "errorReportPicture");
        int pictureBytes = 0;
        if (picture != null && !picture.isEmpty()) {
            try {
                pictureBytes = Base64.getMimeDecoder().decode(picture).length;
            } catch (IllegalArgumentException e) {
                throw ApiError.badRequest("The picture is not valid base64.");
            }
        }
        String description = str(body, "errorDescription");
        if (description != null && description.length() > 200) {
            throw ApiError.badRequest("The description is at most 200 characters.");
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", errorReports.size() + 1);
        report.addProperty("userId", user.userId);
        report.addProperty("stationId", stationId);
        report.addProperty("errorReportType", type);
        report.addProperty("pictureBytes", pictureBytes);
        report.addProperty("errorDescription", description);
        report.addProperty("created", System.currentTimeMillis());
        errorReports.add(report);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Thank you, report " + report.get("id").getAsInt() + " has been received.");
        return answer;
    }

    // ---- maintenance and suspended functions (read from the tree, so the operator hook drives them) ----

    boolean maintenanceNow() {
        JsonElement m = firebase.get("maintenance");
        if (!m.isJsonObject()) {
            return false;
        }
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm").withZone(BUDAPEST);
            ZonedDateTime start = ZonedDateTime.parse(str(m.getAsJsonObject(), "start"), f);
            ZonedDateTime stop = ZonedDateTime.parse(str(m.getAsJsonObject(), "stop"), f);
            ZonedDateTime now = ZonedDateTime.now(BUDAPEST);
            return start.isBefore(now) && stop.isAfter(now);
        } catch (RuntimeException e) {
            return false;
        }
    }

    String maintenanceMessage() {
        JsonElement msg = firebase.get("maintenance/msgToDisplay");
        return msg.isJsonPrimitive() ? msg.getAsString() : "The service is under maintenance.";
    }

    void requireNotSuspended(String function, String message) {
        JsonElement flag = firebase.get("suspendedFunctions/" + function);
        if (flag.isJsonPrimitive() && flag.getAsBoolean()) {
            throw new ApiError(403, "403", message);
        }
    }

    // ---- small helpers ----

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    static String format(String pattern, ZonedDateTime t) {
        return DateTimeFormatter.ofPattern(pattern).format(t);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static Integer integer(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static Long longOrNull(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static boolean notEmpty(JsonObject o, String key) {
        String s = str(o, key);
        return s != null && !s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
