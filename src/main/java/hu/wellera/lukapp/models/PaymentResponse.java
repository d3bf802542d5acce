/*
 * Declares four read-only accessors for a payment result: status, payment id, transaction id, and
 * the date as text.
 */
package hu.wellera.lukapp.models;

public interface PaymentResponse {
    String getStatus();

    Long getPaymentId();

    String getTransactionId();

    String getDate();
}
