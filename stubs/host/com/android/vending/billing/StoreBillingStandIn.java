/*
 * Stand-in of the store's billing service under Robolectric. It answers unpaid: billing is
 * supported, nothing is owned, and a buy request ends without payment (the item is not for sale).
 * Only a test's own call to sell() makes the next buy request end paid: the purchase screen it
 * starts then carries the store's answer (the test's signed purchase) as its extras, and whoever
 * plays the device returns that intent as the screen's RESULT_OK data.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class StoreBillingStandIn extends IInAppBillingService.Stub {

	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;

	private String saleData;
	private String saleSignature;

	/** Registers a new stand-in for the billing bind intent and returns it. */
	public static StoreBillingStandIn install() {
		StoreBillingStandIn standIn = new StoreBillingStandIn();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bind.setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), standIn);
		return standIn;
	}

	/** The next buy request ends paid with this purchase (JSON) and its signature, both the test's own. */
	public void sell(String purchaseData, String signature) {
		saleData = purchaseData;
		saleSignature = signature;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return RESULT_OK;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (saleData == null) {
			answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
			return answer;
		}
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("RESPONSE_CODE", RESULT_OK)
				.putExtra("INAPP_PURCHASE_DATA", saleData)
				.putExtra("INAPP_DATA_SIGNATURE", saleSignature);
		saleData = null;
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle owned = new Bundle();
		owned.putInt("RESPONSE_CODE", RESULT_OK);
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return owned;
	}
}
