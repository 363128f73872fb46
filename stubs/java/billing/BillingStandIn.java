/*
 * Stand-in for the app-store billing service, which cannot be reached here. It always answers
 * unpaid, so no purchase goes through. The answer is posted to the main looper after the call
 * returns, never given inside it.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

public class BillingStandIn {

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    public void purchase(String productId, final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResult(false);
            }
        });
    }
}
