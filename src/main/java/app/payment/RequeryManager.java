/*
 * Asks the remote repository for a transaction's status and turns the answer into one
 * PaymentListener callback. The repository must be set through RequeryRepositoryInjector before
 * any requery, because requeryTransaction calls it directly. The listener is read only when the
 * response arrives, so a setListener or resetListener call made in the meantime decides who gets
 * the result.
 */
package app.payment;

import com.flutterwave.raveandroid.rave_remote.Callbacks;
import com.flutterwave.raveandroid.rave_remote.RemoteRepository;
import com.flutterwave.raveandroid.rave_remote.requests.RequeryRequestBody;
import com.flutterwave.raveandroid.rave_remote.responses.RequeryResponse;

public class RequeryManager {

    RemoteRepository requeryRepository;
    private PaymentListener listener;

    public RequeryManager(PaymentListener listener) {
        this.listener = listener;
    }

    public void requery(String orderRef, String pbfPublicKey) {
        requeryTransaction(orderRef, pbfPublicKey);
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * Installs a listener that ignores every callback, so responses that arrive later are dropped.
     */
    public void resetListener() {this.listener = new NoOpPaymentListener();}

    public void requeryTransaction(final String orderRef, final String pbfPublicKey) {
        RequeryRequestBody requeryRequestBody = new RequeryRequestBody();
        requeryRequestBody.setOrder_ref(orderRef);
        requeryRequestBody.setPBFPubKey(pbfPublicKey);

        requeryRepository.requeryTx(requeryRequestBody, new Callbacks.OnRequeryRequestComplete() {
            @Override
            public void onError(String message, String data) {
                listener.onPaymentFailed(message, data);
            }

            @Override
            public void onSuccess(RequeryResponse response, String data) {
                // Missing data fails with the top-level status. Charge code "02" asks for another
                // requery with the same order reference and key, "00" succeeds, and any other code
                // fails with the data's own status.
                if (response.getData() == null) {
                    listener.onPaymentFailed(response.getStatus(), data);
                } else if (response.getData().getChargeResponseCode().equals("02")) {
                    listener.onRequeryRequired(orderRef, pbfPublicKey);
                } else if (response.getData().getChargeResponseCode().equals("00")) {
                    listener.onPaymentSuccessful(data);
                } else {
                    listener.onPaymentFailed(response.getData().getStatus(), data);
                }
            }

        });

    }
}
