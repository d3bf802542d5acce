/*
 * Lists the four startup choices: DISCOUNT, LAST, STATIONS and HOME.
 */
package hu.wellera.lukapp.models;

public enum MobileStartup {
    DISCOUNT,
    LAST,
    STATIONS,
    HOME;
}
