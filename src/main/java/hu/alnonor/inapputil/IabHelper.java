/*
 * Binds the store's billing service, asks what the user already owns, and runs a purchase through
 * the store's own screen. startSetup sets the shared service field once the binding connects, and
 * queryInventoryAsync and launchPurchaseFlow both call that field, so setup must have reported
 * success before either is used. launchPurchaseFlow keeps the request code and listener, and
 * handleActivityResult uses them to find the store's answer and report it once. Owned items and
 * new purchases both pass verifySignature against the key given to the constructor before they
 * become Purchase objects. dispose unbinds and drops the service and any pending flow.
 */
package hu.alnonor.inapputil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Talks to the store's billing service (version 3, type "inapp"). A purchase counts only when its
 * signature (SHA1withRSA over the purchase JSON) verifies against the public key given; a key that
 * does not decode verifies nothing.
 */
public class IabHelper {

	/**
	 * Shared with IabResult, whose isFailure compares a response against RESULT_OK; the other
	 * three are the codes this class reports on its own failures.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context context;
	private final String base64PublicKey;
	/**
	 * Set when the binding connects and cleared on disconnect or dispose; every store call goes
	 * through it.
	 */
	private IInAppBillingService service;
	private ServiceConnection serviceConnection;
	/**
	 * Kept from launchPurchaseFlow until handleActivityResult consumes the flow; the listener
	 * being null means no flow is pending.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.base64PublicKey = base64PublicKey;
	}

	/**
	 * Binds the billing service and, once it is connected, asks whether it bills in-app items.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Keeps the service field current: it becomes null when the store's process goes away, and
		// it is set again if the binding reconnects.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				try {
					// Any nonzero response is passed to the listener as it is, so isFailure is
					// true for it and the message says billing is unsupported.
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					listener.onIabSetupFinished(new IabResult(response,
							response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing not supported."));
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Setup failed: " + e));
				}
			}
		};
		// Setting the package makes the intent explicit, which bindService requires on newer
		// Android, and limits the binding to the store app.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// A false return means nothing will ever connect, so the listener is told now; otherwise
		// it hears only from onServiceConnected.
		if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Asks the store what the user owns; the answer reaches the listener on the main looper.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// The post puts the query and the listener call on the main thread, after the caller has
		// returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Inventory inventory = new Inventory();
				try {
					// Passes no continuation token, asking for the owned list from its start.
					Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = owned.getInt("RESPONSE_CODE");
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onQueryInventoryFinished(new IabResult(response, "Error refreshing inventory."), null);
						return;
					}
					List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The data and signature lists are parallel by index; an item whose signature
					// fails is logged and left out, and the others still reach the inventory.
					for (int i = 0; i < data.size(); i++) {
						if (verifySignature(data.get(i), signatures.get(i))) {
							// Purchase parses the JSON; a JSONException on any one item ends the
							// whole refresh with an error result and no inventory.
							inventory.addPurchase(new Purchase(data.get(i)));
						} else {
							Log.w(TAG, "Owned purchase with a bad signature left out: " + data.get(i));
						}
					}
				} catch (RemoteException | JSONException e) {
					listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
							"Error refreshing inventory: " + e), null);
					return;
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
						inventory);
			}
		});
	}

	/**
	 * Asks the store for its purchase screen and starts it for result; a store that will not sell
	 * ends the flow at once with its response.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String payload) throws RemoteException, IntentSender.SendIntentException {
		// The payload goes out with the buy request; Purchase later reads a developerPayload field
		// from the returned JSON.
		Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
		int response = buyIntentBundle.getInt("RESPONSE_CODE");
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku + "."), null);
			return;
		}
		PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		// Stored only after the store returned a buy intent, so a refused sale leaves no pending
		// flow for handleActivityResult to match.
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		// The store's screen answers to activity.onActivityResult with this request code; the
		// activity must pass that on to handleActivityResult for the listener to hear anything.
		activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
	}

	/**
	 * True when the result is the purchase screen's; the purchase listener then gets the outcome.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for other request codes and when no flow is pending, leaving the result to
		// the caller's own handling.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the listener runs, so each flow is reported once, and a new flow that the
		// listener launches keeps its own listener.
		purchaseListener = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
			return true;
		}
		// A missing RESPONSE_CODE defaults to OK, so in that case resultCode alone decides.
		int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		// Example: RESULT_OK with a nonzero response n reports n; a non-OK resultCode with
		// response 0 reports ERROR (6), so a failure never carries the success code.
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
					? BILLING_RESPONSE_RESULT_ERROR : response, "Problem purchasing item."), null);
		} else if (!verifySignature(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
					"Signature verification failed."), null);
		} else {
			try {
				// The signature is checked before the JSON is parsed, so only verified data
				// becomes a Purchase.
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."),
						new Purchase(purchaseData));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
						"Failed to parse purchase data."), null);
			}
		}
		return true;
	}

	public void dispose() {
		// Unbinds only while connected; both fields are cleared either way, so later calls see no
		// service and no pending flow.
		if (service != null) {
			context.unbindService(serviceConnection);
		}
		service = null;
		purchaseListener = null;
	}

	private boolean verifySignature(String signedData, String signature) {
		try {
			// The key is decoded and rebuilt on every check; malformed Base64 throws
			// IllegalArgumentException and an unusable key throws GeneralSecurityException, and
			// both are caught below and give false.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.w(TAG, "Signature not verified: " + e);
			return false;
		}
	}
}
