/*
 * Describes an error response with a UI message, a message, a code and a status code; it
 * implements Serializable, so instances can be written out in serialized form.
 */
package hu.wellera.lukapp.models;

import java.io.Serializable;

public class ResponseError implements Serializable {

    private String uiErrorMessage;

    private String errorMessage;

    private String errorCode;

    private int statusCode;

    /**
     * Leaves every field unset: the strings are null and statusCode is 0.
     */
    public ResponseError() {
    }

    /**
     * Copies the error text into both uiErrorMessage and errorMessage, substituting a fixed
     * fallback message when it is null. statusCode stays at 0 until setStatusCode runs.
     */
    public ResponseError(String code, String error) {
        this.uiErrorMessage = error != null ? error : "NullPointerException: please contact with the developers";
        this.errorMessage = error != null ? error : "NullPointerException: please contact with the developers";
        this.errorCode = code;
    }

    public String getUiErrorMessage() {
        return uiErrorMessage;
    }

    public void setUiErrorMessage(String uiErrorMessage) {
        this.uiErrorMessage = uiErrorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
