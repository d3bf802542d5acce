/*
 * Tracks one payment order. Its order and transaction ids are fixed at construction, and its
 * status is a free string that starts as WAITING_FOR_CONFIRMATION and is tested case-insensitively
 * by the predicates.
 */
package hu.wellera.lukapp.models;

public class SimplePayOrder {

    public static final String STATUS_UNSUCCESSFUL = "UNSUCCESSFUL";
    public static final String STATUS_SUCCESS = "SUCCESSFUL";
    public static final String STATUS_SUCCESS_READY_FOR_AUTO_START = "SUCCESSFUL_READY_FOR_AUTO_START";
    public static final String STATUS_WAITING = "WAITING_FOR_CONFIRMATION";

    public static final String CANCELLED = "CANCELLED";
    public static final String COMPLETED = "COMPLETED";

    private final String orderId;
    /**
     * A new order therefore reports isInProgress true and isSuccess false until setOrderStatus
     * runs.
     */
    private String orderStatus = STATUS_WAITING;
    private final String transactionId;

    public SimplePayOrder(String orderId, String transactionId) {
        this.orderId = orderId;
        this.transactionId = transactionId;
    }

    /**
     * Leaves both ids null; only the status has a value.
     */
    public SimplePayOrder() {
        this(null, null);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The ready-for-auto-start status also counts as success. The constant is the receiver of
     * equalsIgnoreCase, so a null status gives false and "successful" in any letter case matches.
     */
    public boolean isSuccess() {
        return STATUS_SUCCESS.equalsIgnoreCase(orderStatus) || isSuccessWithAutoStart();
    }

    public boolean isSuccessWithAutoStart() {
        return STATUS_SUCCESS_READY_FOR_AUTO_START.equalsIgnoreCase(orderStatus);
    }

    public boolean isInProgress() {
        return STATUS_WAITING.equalsIgnoreCase(orderStatus);
    }

    public String getTransactionId() {
        return transactionId;
    }
}
