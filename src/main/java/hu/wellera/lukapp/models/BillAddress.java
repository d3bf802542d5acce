package hu.wellera.lukapp.models;

import hu.wellera.lukapp.util.StringUtils;

import java.util.Objects;

/**
 * A billing address of the user, private (first and last name) or company (company name and tax
 * number). The backend marks one address as the default; that one is used for payments.
 */
public class BillAddress {

    private Long id;
    private String addressName;
    /**
     * True for a private person, false for a company. A new address starts as private, the first
     * entry of the billing type spinner.
     */
    private boolean privateBillingType = true;
    private String firstName;
    private String lastName;
    private String companyName;
    private String taxNumber;
    private boolean taxNumberVerified;
    private String zipCode;
    private String city;
    private String address;
    /**
     * ISO 3166 alpha-2 code, for example "HU".
     */
    private String countryCode;
    private String phone;
    private String email;
    private boolean defaultAddress;
    /**
     * Client-only: marks the placeholder row that opens the form for a new address.
     */
    private boolean newAddress = false;

    public BillAddress() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public boolean isPrivateBillingType() {
        return privateBillingType;
    }

    /**
     * True selects private billing, false company billing.
     */
    public void setBillingType(boolean privateBillingType) {
        this.privateBillingType = privateBillingType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public boolean isTaxNumberVerified() {
        return taxNumberVerified;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public boolean isNewAddress() {
        return newAddress;
    }

    public void setNewAddress(boolean newAddress) {
        this.newAddress = newAddress;
    }

    /**
     * Zip code and city, then the street address, as written in Hungary: "1117 Budapest, Fő utca
     * 1.". Blank parts are left out.
     */
    public String getFullAddress() {
        String place = StringUtils.trimToEmpty(StringUtils.trimToEmpty(zipCode) + " " + StringUtils.trimToEmpty(city));
        String street = StringUtils.trimToEmpty(address);
        if (StringUtils.isEmpty(place)) {
            return street;
        }
        if (StringUtils.isEmpty(street)) {
            return place;
        }
        return place + ", " + street;
    }

    /**
     * The data a payment needs: the name of the chosen billing type (first and last name, or
     * company name and tax number), zip code, city, street address and country. Phone and email
     * are optional.
     */
    public boolean isDataValid() {
        boolean nameValid = privateBillingType
                ? StringUtils.isNoneBlank(firstName, lastName)
                : StringUtils.isNoneBlank(companyName, taxNumber);
        return nameValid && StringUtils.isNoneBlank(zipCode, city, address, countryCode);
    }

    /**
     * Compares what the billing form edits, so an address rebuilt from an unchanged form equals
     * the one it was opened with. Null and empty text count as the same; the placeholder flag and
     * the tax verification done by the backend are left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BillAddress that = (BillAddress) o;
        return privateBillingType == that.privateBillingType
                && defaultAddress == that.defaultAddress
                && Objects.equals(id, that.id)
                && sameText(addressName, that.addressName)
                && sameText(firstName, that.firstName)
                && sameText(lastName, that.lastName)
                && sameText(companyName, that.companyName)
                && sameText(taxNumber, that.taxNumber)
                && sameText(zipCode, that.zipCode)
                && sameText(city, that.city)
                && sameText(address, that.address)
                && sameText(countryCode, that.countryCode)
                && sameText(phone, that.phone)
                && sameText(email, that.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, privateBillingType, defaultAddress,
                StringUtils.defaultString(addressName), StringUtils.defaultString(firstName),
                StringUtils.defaultString(lastName), StringUtils.defaultString(companyName),
                StringUtils.defaultString(taxNumber), StringUtils.defaultString(zipCode),
                StringUtils.defaultString(city), StringUtils.defaultString(address),
                StringUtils.defaultString(countryCode), StringUtils.defaultString(phone),
                StringUtils.defaultString(email));
    }

    private static boolean sameText(String a, String b) {
        return StringUtils.defaultString(a).equals(StringUtils.defaultString(b));
    }
}
