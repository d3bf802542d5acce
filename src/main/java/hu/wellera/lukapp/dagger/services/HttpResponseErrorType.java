/*
 * Categories that HttpService assigns from server error codes; UNKNOWN covers any other code.
 */
package hu.wellera.lukapp.dagger.services;

public enum HttpResponseErrorType {
    UNKNOWN,
    PROFILE_LOGIN_ERROR_13,
    DELETED_USER_TARIFF_ERROR,
    SESSION_NEW_LOGIN_REQUIRED,
    SESSION_NEW_PROFILE_LOGIN_REQUIRED,
    EXPIRED_API_ERROR_8
}
