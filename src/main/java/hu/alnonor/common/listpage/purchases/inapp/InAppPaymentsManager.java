package hu.alnonor.common.listpage.purchases.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;

import com.android.vending.billing.IInAppBillingService;

import hu.alnonor.common.listpage.purchases.PurchaseUpdateUIHook;
import hu.alnonor.common.util.popups.PopupHandler;
import hu.alnonor.inapputil.IabHelper;
import hu.alnonor.inapputil.IabResult;
import hu.alnonor.inapputil.Inventory;
import hu.alnonor.inapputil.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's in-app store: sets up IabHelper, queries what is owned and runs the purchase flow.
 * Subclasses name the skus, keep what is bought and bind the billing service.
 */
public abstract class InAppPaymentsManager {

	protected InappUI inappUI;
	protected Context context;
	protected SharedPreferences sharedPreferences;
	protected IabHelper mHelper;
	protected IInAppBillingService mService;
	protected PopupHandler popupHandler;

	private final List<PurchaseUpdateUIHook> purchaseUpdateUIHooks = new ArrayList<PurchaseUpdateUIHook>();

	protected IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			purchaseFinished(result, purchase);
		}
	};

	/**
	 * Makes the helper with the app's public key; once it is set up, what the user owns is queried
	 * into queryInventoryFinished.
	 */
	protected void setupInAppPurchase(String base64EncodedPublicKey) {
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isFailure()) {
					inappUI.complain("Problem setting up in-app billing: " + result);
					return;
				}
				// Disposed of in the meantime.
				if (mHelper == null) {
					return;
				}
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						queryInventoryFinished(result, inventory);
					}
				});
			}
		});
	}

	/**
	 * The purchase flow sends an empty payload, so a purchase must carry an empty one.
	 */
	protected boolean verifyDeveloperPayload(Purchase purchase) {
		return "".equals(purchase.getDeveloperPayload());
	}

	/** Tells every hook that something was bought. */
	protected void updateUi() {
		for (PurchaseUpdateUIHook purchaseUpdateUIHook : purchaseUpdateUIHooks) {
			purchaseUpdateUIHook.purchaseHappened();
		}
	}

	public void addPurchaseUpdateUIHook(PurchaseUpdateUIHook purchaseUpdateUIHook) {
		purchaseUpdateUIHooks.add(purchaseUpdateUIHook);
	}

	public void setPopupHandler(PopupHandler popupHandler) {
		this.popupHandler = popupHandler;
	}

	/** True when the result was the purchase flow's and the helper took it. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	protected abstract void init(Context context);

	protected abstract ServiceConnection getServiceConnection();

	public abstract void onProButtonClicked(Activity activity);

	protected abstract void purchaseFinished(IabResult result, Purchase purchase);

	protected abstract void queryInventoryFinished(IabResult result, Inventory inventory);

	public abstract void disposeHelper();

	public abstract boolean isProPackBought();

	public abstract boolean isInstagramPackBought();

	public abstract boolean isVideoPackBought();

	public abstract boolean isRatePackBought();
}
