/*
 * Holds the hotline contact email and phone number, set together in the constructor and changeable
 * through setters.
 */
package hu.wellera.lukapp.models;

public class Hotline {

    private String hotlineEmail;

    private String hotlinePhoneNumber;

    public Hotline(String hotlineEmail, String hotlinePhoneNumber) {
        this.hotlineEmail = hotlineEmail;
        this.hotlinePhoneNumber = hotlinePhoneNumber;
    }

    public String getHotlineEmail() {
        return hotlineEmail;
    }

    public void setHotlineEmail(String hotlineEmail) {
        this.hotlineEmail = hotlineEmail;
    }

    public String getHotlinePhoneNumber() {
        return hotlinePhoneNumber;
    }

    public void setHotlinePhoneNumber(String hotlinePhoneNumber) {
        this.hotlinePhoneNumber = hotlinePhoneNumber;
    }

    /**
     * Quotes both values in single quotes; a null value prints as the word null, as in
     * Hotline{hotlineEmail='null', ...}.
     */
    @Override
    public String toString() {
        return "Hotline{" +
                "hotlineEmail='" + hotlineEmail + '\'' +
                ", hotlinePhoneNumber='" + hotlinePhoneNumber + '\'' +
                '}';
    }
}
