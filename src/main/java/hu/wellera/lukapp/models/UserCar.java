package hu.wellera.lukapp.models;

import hu.wellera.lukapp.util.StringUtils;

import java.util.Objects;

/**
 * A car of the user, named and with its licence plate. One car is the default; its plate goes
 * with the fuelings.
 */
public class UserCar {

    /**
     * The default flag is held as a string code. Only DEFAULT_PLATE_ON counts as default; null or
     * any other value means not default.
     */
    public static final String DEFAULT_PLATE_ON = "I";
    public static final String DEFAULT_PLATE_OFF = "N";

    private Long id;
    private String name;
    private String licensePlate;
    private String defaultPlate;
    /**
     * Set by the backend for cars that may be edited and deleted. A car made here, such as the
     * placeholder row for adding one, counts as deletable so its action works.
     */
    private boolean deletable = true;
    /**
     * Client-only: marks the placeholder row that opens the form for a new car.
     */
    private boolean newCar = false;

    public UserCar() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public boolean isDefaultPlateAsBoolean() {
        return DEFAULT_PLATE_ON.equals(defaultPlate);
    }

    public void setDefaultPlateAsBoolean(boolean defaultPlate) {
        this.defaultPlate = defaultPlate ? DEFAULT_PLATE_ON : DEFAULT_PLATE_OFF;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public boolean isNewCar() {
        return newCar;
    }

    public void setNewCar(boolean newCar) {
        this.newCar = newCar;
    }

    /**
     * Both the name and the licence plate are needed.
     */
    public boolean isDataValid() {
        return StringUtils.isNoneBlank(name, licensePlate);
    }

    /**
     * Compares what the car form edits: the name and the licence plate.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserCar that = (UserCar) o;
        return StringUtils.equals(StringUtils.defaultString(name), StringUtils.defaultString(that.name))
                && StringUtils.equals(StringUtils.defaultString(licensePlate), StringUtils.defaultString(that.licensePlate));
    }

    @Override
    public int hashCode() {
        return Objects.hash(StringUtils.defaultString(name), StringUtils.defaultString(licensePlate));
    }
}
