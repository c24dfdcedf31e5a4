package hu.alnonor.inapputil;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned whose signatures verified, by sku.
 */
public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	/** Null when the sku is not owned. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
