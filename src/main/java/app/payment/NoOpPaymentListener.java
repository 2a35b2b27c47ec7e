/*
 * PaymentListener whose three callbacks do nothing; RequeryManager.resetListener installs it so
 * later results are dropped.
 */
package app.payment;

public class NoOpPaymentListener implements PaymentListener {
    @Override
    public void onRequeryRequired(String orderRef, String pbfPublicKey) {
        // no impl
    }
    @Override
    public void onPaymentFailed(String message, String responseData) {
        // no impl
    }
    @Override
    public void onPaymentSuccessful(String responseData) {
        // no impl
    }
}
