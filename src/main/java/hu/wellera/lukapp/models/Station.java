/*
 * Describes one station: name, location, coordinates, fuel and service fields kept as strings, an
 * opening-hours string per weekday, and flag strings that count as true only when exactly I.
 * getTodayOpeningHours picks the current weekday's hours from the system Calendar. isOpen and
 * calculateRemainingTimeForAutofuel both split that string on a hyphen and compare its HH:mm parts
 * with the current clock time, reduced to hours and minutes the same way. isOpen falls back to the
 * after-closing auto-fuel flag, and the remaining-time method only computes when that flag is set.
 * isAutoFueling depends only on fuelingPoints being non-empty.
 */
package hu.wellera.lukapp.models;

import hu.wellera.lukapp.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Station {

    private long id;
    private String stationId;
    private String name;
    private String location;
    private String currency;
    private String b95;
    private String b95Premium;
    private String diesel;
    private String dieselPremium;
    private String lpg;
    private String despar;
    private String electricCharger;
    private double lat;
    private double lon;
    /**
     * Each weekday string is read by isOpen and calculateRemainingTimeForAutofuel as start-end in
     * HH:mm, for example 06:00-22:00; text without a hyphen means no opening hours for that day.
     */
    private String openMonday;
    private String openTuesday;
    private String openWednesday;
    private String openThursday;
    private String openFriday;
    private String openSaturday;
    private String openSunday;

    /**
     * openCashRegister and openAutoFuelAfterClosed are read as booleans by isOpenCashRegister and
     * isOpenAutoFuelAfterClosed, true only for the exact string I; openAutoFuel has only its raw
     * getter.
     */
    private String openAutoFuel;
    private String openCashRegister;

    private String openAutoFuelAfterClosed;

    private String freeText;

    private long distance;
    private String freeTextType;
    private long idAsLong;

    private String coverImgUrl;

    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly.
     */
    StationFuelPrices stationPrice;

    private String adBlue;

    /**
     * isAutoFueling is true only when this list is non-null and has at least one entry.
     */
    private List<Integer> fuelingPoints;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getB95() {
        return b95;
    }

    public void setB95(String b95) {
        this.b95 = b95;
    }

    public String getB95Premium() {
        return b95Premium;
    }

    public void setB95Premium(String b95Premium) {
        this.b95Premium = b95Premium;
    }

    public String getDiesel() {
        return diesel;
    }

    public void setDiesel(String diesel) {
        this.diesel = diesel;
    }

    public String getDieselPremium() {
        return dieselPremium;
    }

    public void setDieselPremium(String dieselPremium) {
        this.dieselPremium = dieselPremium;
    }

    public String getLpg() {
        return lpg;
    }

    public void setLpg(String lpg) {
        this.lpg = lpg;
    }

    public String getDespar() {
        return despar;
    }

    public void setDespar(String despar) {
        this.despar = despar;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getOpenMonday() {
        return openMonday;
    }

    public void setOpenMonday(String openMonday) {
        this.openMonday = openMonday;
    }

    public String getOpenTuesday() {
        return openTuesday;
    }

    public void setOpenTuesday(String openTuesday) {
        this.openTuesday = openTuesday;
    }

    public String getOpenWednesday() {
        return openWednesday;
    }

    public void setOpenWednesday(String openWednesday) {
        this.openWednesday = openWednesday;
    }

    public String getOpenThursday() {
        return openThursday;
    }

    public void setOpenThursday(String openThursday) {
        this.openThursday = openThursday;
    }

    public String getOpenFriday() {
        return openFriday;
    }

    public void setOpenFriday(String openFriday) {
        this.openFriday = openFriday;
    }

    public String getOpenSaturday() {
        return openSaturday;
    }

    public void setOpenSaturday(String openSaturday) {
        this.openSaturday = openSaturday;
    }

    public String getOpenSunday() {
        return openSunday;
    }

    public void setOpenSunday(String openSunday) {
        this.openSunday = openSunday;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getFreeTextType() {
        return freeTextType;
    }

    public void setFreeTextType(String freeTextType) {
        this.freeTextType = freeTextType;
    }

    public long getIdAsLong() {
        return idAsLong;
    }

    public void setIdAsLong(long idAsLong) {
        this.idAsLong = idAsLong;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getElectricCharger() {
        return electricCharger;
    }

    public void setElectricCharger(String electricCharger) {
        this.electricCharger = electricCharger;
    }

    public StationFuelPrices getStationPrice() {
        return stationPrice;
    }

    public void setStationPrice(StationFuelPrices stationPrice) {
        this.stationPrice = stationPrice;
    }

    public String getTodayOpeningHours() {
        // Calendar.getInstance uses the default time zone and locale. DAY_OF_WEEK runs from 1 for
        // Sunday to 7 for Saturday, which is why case 1 maps to Sunday.
        Calendar c = Calendar.getInstance();
        int weekDay = c.get(Calendar.DAY_OF_WEEK);

        switch (weekDay) {
            case 1:
                return getOpenSunday();
            case 2:
                return getOpenMonday();
            case 3:
                return getOpenTuesday();
            case 4:
                return getOpenWednesday();
            case 5:
                return getOpenThursday();
            case 6:
                return getOpenFriday();
            case 7:
                return getOpenSaturday();
            // Returns the empty string, which isOpen and calculateRemainingTimeForAutofuel treat
            // like hours without a hyphen.
            default:
                return "";
        }
    }

    /**
     * True while the current time lies strictly inside today's hours, or when parsing fails. In
     * every other case the answer is the after-closing auto-fuel flag.
     */
    public boolean isOpen() {

        String todayOpeningHours = getTodayOpeningHours();

        if (StringUtils.contains(todayOpeningHours, "-")) {
            // "06:00-22:00" splits into ["06:00", "22:00"]. A value without "-", such as a word
            // marking the station closed, counts as no hours for today.
            String[] openings = todayOpeningHours.split("-");

            // Only the first two parts are used, so text after a second hyphen is ignored.
            String start = openings[0];
            String end = openings[1];

            try {
                // Parsing only HH:mm places each time on the same base day in the default zone, so
                // comparisons involve just hours and minutes.
                Date openTime = new SimpleDateFormat("HH:mm").parse(start);
                Date closeTime = new SimpleDateFormat("HH:mm").parse(end);

                // Formatting now as HH:mm and parsing it back drops the date and seconds: at
                // 21:30:45 the current time becomes 21:30 on that same base day.
                Date currentTime = new SimpleDateFormat("HH:mm").parse(new SimpleDateFormat("HH:mm").format(new Date()));

                // Both bounds are strict: with 06:00-22:00, the times 06:00 and 22:00 give false
                // while 21:59 gives true.
                boolean isOpen = openTime.before(currentTime) && closeTime.after(currentTime);
                if (isOpen) {
                    return true;
                }

            } catch (ParseException e) {
                // Unparseable hours count as open regardless of the after-closing flag.
                return true;
            }
        }

        // Reached when the hours lack a hyphen or now is outside them; the station then counts as
        // open only if the after-closing flag is I.
        return isOpenAutoFuelAfterClosed();
    }

    /**
     * Returns milliseconds until today's closing time, and only when auto-fuel after closing is
     * allowed. With "06:00-22:00", at 21:30 this is 1,800,000. After closing the result is
     * negative: at 22:30 it is -1,800,000. Returns 0 when the flag is off, hours are empty or
     * without "-", or parsing fails.
     */
    public long calculateRemainingTimeForAutofuel() {
        if (isOpenAutoFuelAfterClosed()) {
            String todayOpeningHours = getTodayOpeningHours();

            if (StringUtils.contains(todayOpeningHours, "-")) {
                String[] openings = todayOpeningHours.split("-");

                // Only the closing time matters here; the opening time is ignored. Before opening
                // the result is therefore a large positive value: at 05:00 with 22:00 closing it
                // is 61,200,000.
                String end = openings[1];

                // One parser serves both the closing time and the current time, giving both the
                // same base day and zone.
                SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
                Date endTime;
                Date nowTime;
                try {
                    endTime = parser.parse(end);
                    // DateFormat.format accepts a Number as epoch milliseconds, so the current
                    // millis are formatted directly to HH:mm, then parsed back to strip the date
                    // and seconds.
                    nowTime = parser.parse(parser.format(System.currentTimeMillis()));

                    return endTime.getTime() - nowTime.getTime();
                } catch (ParseException e) {
                    // The trace is printed and execution falls through to return 0.
                    e.printStackTrace();
                }

            }
        }

        return 0l;
    }

    public String getAdBlue() {
        return adBlue;
    }

    public void setAdBlue(String adBlue) {
        this.adBlue = adBlue;
    }

    public List<Integer> getFuelingPoints() {
        return fuelingPoints;
    }

    public void setFuelingPoints(List<Integer> fuelingPoints) {
        this.fuelingPoints = fuelingPoints;
    }

    /**
     * Independent of opening hours and of the flag strings.
     */
    public boolean isAutoFueling() {
        return fuelingPoints != null && !fuelingPoints.isEmpty();
    }

    public String getOpenAutoFuel() {
        return openAutoFuel;
    }

    public void setOpenAutoFuel(String openAutoFuel) {
        this.openAutoFuel = openAutoFuel;
    }

    public String getOpenCashRegister() {
        return openCashRegister;
    }

    public void setOpenCashRegister(String openCashRegister) {
        this.openCashRegister = openCashRegister;
    }

    @Override
    public String toString() {
        // Prints every field, including openAutoFuelAfterClosed, whose raw string has no getter.
        return "Station{" +
                "id=" + id +
                ", stationId='" + stationId + '\'' +
                ", name='" + name + '\'' +
                ", location='" + location + '\'' +
                ", currency='" + currency + '\'' +
                ", b95='" + b95 + '\'' +
                ", b95Premium='" + b95Premium + '\'' +
                ", diesel='" + diesel + '\'' +
                ", dieselPremium='" + dieselPremium + '\'' +
                ", lpg='" + lpg + '\'' +
                ", despar='" + despar + '\'' +
                ", electricCharger='" + electricCharger + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", openMonday='" + openMonday + '\'' +
                ", openTuesday='" + openTuesday + '\'' +
                ", openWednesday='" + openWednesday + '\'' +
                ", openThursday='" + openThursday + '\'' +
                ", openFriday='" + openFriday + '\'' +
                ", openSaturday='" + openSaturday + '\'' +
                ", openSunday='" + openSunday + '\'' +
                ", openAutoFuel='" + openAutoFuel + '\'' +
                ", openCashRegister='" + openCashRegister + '\'' +
                ", openAutoFuelAfterClosed='" + openAutoFuelAfterClosed + '\'' +
                ", freeText='" + freeText + '\'' +
                ", distance=" + distance +
                ", freeTextType='" + freeTextType + '\'' +
                ", idAsLong=" + idAsLong +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", stationPrice=" + stationPrice +
                ", adBlue='" + adBlue + '\'' +
                ", fuelingPoints=" + fuelingPoints +
                '}';
    }

    public boolean isOpenAutoFuelAfterClosed() {
        // Case-sensitive exact match on I: a lowercase i, another word or null gives false, since
        // the literal is the receiver of equals.
        return "I".equals(openAutoFuelAfterClosed);
    }

    public void setOpenAutoFuelAfterClosed(String openAutoFuelAfterClosed) {
        this.openAutoFuelAfterClosed = openAutoFuelAfterClosed;
    }

    /**
     * Same rule as isOpenAutoFuelAfterClosed; getOpenCashRegister still returns the raw string.
     */
    public boolean isOpenCashRegister() {
        return "I".equals(openCashRegister);
    }
}
