/*
 * Stand-in for the app store's billing service, which can't be had on the desktop. It sells
 * nothing: every purchase is answered unpaid, unless a test's own call to setPaid(true) says
 * otherwise. No key, setting, date or start option makes it pay.
 */
package appstore;

public class AppStore {

    /** Told once how a purchase ended. */
    public interface PurchaseListener {
        void purchaseFinished(String sku, boolean paid);
    }

    private boolean paid;

    /** For tests only: what the store answers from now on. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Asks the store to sell one product; the answer comes back to the listener. */
    public void launchPurchaseFlow(String sku, int requestCode, PurchaseListener listener) {
        listener.purchaseFinished(sku, paid);
    }
}
