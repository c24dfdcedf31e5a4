/*
 * The purchase-based unlock entry point, which UnlockFeatureHandler extends.
 */
package hu.alnonor.common.listpage.purchases.inapp;

public interface InAppPaymentsLockHandler {
	void unlockByBuy();
}
