/*
 * Static factory that builds a RequeryManager around the given PaymentListener.
 */
package app.payment;

public abstract class RequeryManagerFactory implements dagger.internal.Factory {

    public static RequeryManager create(PaymentListener listener){
        return new RequeryManager(listener);
    }
}
