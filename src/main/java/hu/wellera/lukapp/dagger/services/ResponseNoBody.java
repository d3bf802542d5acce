/*
 * Enum whose single constant, ANY, is its only value.
 */
package hu.wellera.lukapp.dagger.services;

public enum ResponseNoBody {
    ANY;
}
