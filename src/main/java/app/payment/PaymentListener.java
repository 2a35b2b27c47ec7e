/*
 * Outcome callbacks of a payment requery: another requery needed, failure, or success.
 */
package app.payment;

public interface PaymentListener {
    void onRequeryRequired(String orderRef, String pbfPublicKey) ;
    void onPaymentFailed(String message, String responseData);
    void onPaymentSuccessful(String responseData);
}
