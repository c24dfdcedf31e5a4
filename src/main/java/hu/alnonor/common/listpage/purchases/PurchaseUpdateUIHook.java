package hu.alnonor.common.listpage.purchases;

/**
 * Told when something has been unlocked, so the UI can drop its locks.
 */
public interface PurchaseUpdateUIHook {
	void purchaseHappened();
}
