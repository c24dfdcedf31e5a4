/*
 * Tracks which purchasable packs the user owns and drives Google Play in-app billing for them, on
 * top of the inherited mHelper, mService, inappUI, popupHandler and sharedPreferences. The
 * constructor binds the billing service through init and then calls setupInAppPurchase;
 * onProButtonClicked starts a purchase, and the helper later reports back through purchaseFinished
 * or queryInventoryFinished. Both callbacks update the pack flags, refresh the UI and, on success,
 * remove the wait screen. Pro status is also written to preferences, so it still holds when no
 * query has run. disposeHelper tears down both the helper and the service binding.
 */
package hu.talsano.spacefx.purchases.inapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import hu.alnonor.common.listpage.UnlockType;
import hu.alnonor.common.listpage.purchases.inapp.InAppPaymentsManager;
import hu.alnonor.common.listpage.purchases.inapp.InappUI;
import hu.alnonor.inapputil.IabResult;
import hu.alnonor.inapputil.Inventory;
import hu.alnonor.inapputil.Purchase;

public class SpaceFXInAppPaymentsManager extends InAppPaymentsManager {


	/**
	 * Preferences key under which a marker string is stored once the pro pack is owned;
	 * unlockedProFeatures reads it back.
	 */
	private static final String PRO_UNLOCKED = "space_p_u";


	static String TAG = "InAppPaymentsManager_spacefx";

	static int RC_REQUEST = 10001; // request code for the purchase flow

	static String SKU_PROPACK = "spacefx_propack";

	static String SKU_INSTAPACK = "spacefx_instagrampack";

	static String SKU_VIDEOPACK = "spacefx_videopack";

	static String SKU_RATEPACK = "spacefx_ratepack";

	static String SKU_FACEBOOKPACK = "spacefx_facebookpack";

	/**
	 * Built lazily by getServiceConnection so that bindService and unbindService receive the same
	 * instance, which unbinding requires.
	 */
	ServiceConnection mServiceConn;

	private final String proPackPrice = null;

	private final String videoPackPrice = null;

	private final String ratePackPrice = null;

	private final String instagramPackPrice = null;

	private final String facebookPackPrice = null;

	/**
	 * Ownership flags held only in memory: false until a purchase or inventory query in this
	 * session sets them.
	 */
	protected boolean proPackBought = false;

	protected boolean instagramPackBought = false;

	protected boolean videoPackBought = false;

	protected boolean ratePackBought = false;

	protected boolean facebookPackBought = false;

	/**
	 * The fields are assigned before init and setupInAppPurchase run, so those calls can already
	 * use inappUI, context and sharedPreferences.
	 */
	public SpaceFXInAppPaymentsManager(InappUI inappUI, Context context,
			SharedPreferences sharedPreferences, String base64EncodedPublicKey) {
		super();

		this.inappUI = inappUI;
		this.context = context;
		this.sharedPreferences = sharedPreferences;

		init(context);
		setupInAppPurchase(base64EncodedPublicKey);
	}

	public SpaceFXInAppPaymentsManager(InappUI inappUI, Context context,
			SharedPreferences sharedPreferences) {
		// Delegates to the main constructor with a fixed key string.
		this(
				inappUI,
				context,
				sharedPreferences,
				"YOUR_BASE64_ENCODED_PUBLIC_KEY");

	}

	@Override
	public boolean isProPackBought() {
		// Also true when preferences hold a marker from an earlier purchase, so pro stays unlocked
		// before the inventory query returns or if it fails.
		return proPackBought || unlockedProFeatures();
	}

	@Override
	protected void init(Context context) {
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		// Limiting the intent to one package makes it explicit, which newer Android versions
		// require for bindService; BIND_AUTO_CREATE starts the service if it is not running.
		serviceIntent.setPackage("com.android.vending");
		context.bindService(serviceIntent, getServiceConnection(),
				Context.BIND_AUTO_CREATE);

	}

	private void createServiceConnection() {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// A null mService makes disposeHelper skip unbinding.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
			}
		};
	}

	@Override
	protected ServiceConnection getServiceConnection() {
		if (mServiceConn == null) {
			createServiceConnection();
		}
		return mServiceConn;
	}

	@Override
	public void onProButtonClicked(Activity activity) {
		Log.d(TAG, "ProPackBought button clicked; launching purchase flow for upgrade.");
		// Shown before launching; purchaseFinished or the catch below hides it again.
		inappUI.setWaitScreen(true);

		String payload = "";
		try {
			mHelper.launchPurchaseFlow(activity, SKU_PROPACK, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		} catch (Exception e) {
			// Any exception, a null mHelper included, is shown as a connection error, and the wait
			// screen is removed so the UI is not left blocked.
			inappUI.complain("Cant connect to Google play.");
			inappUI.setWaitScreen(false);
		}

	}

	@Override
	protected void purchaseFinished(IabResult result, Purchase purchase) {
		Log.d(TAG, "Purchase finished: " + result + ", purchase: "
				+ purchase);

		// if we were disposed of in the meantime, quit.
		if (mHelper == null)
			return;

		if (result.isFailure()) {
			// A cancel is recognised by its message text and closes quietly; other failures show
			// the result.
			if (!result.toString().contains("User canceled")) {
				inappUI.complain("Error purchasing: " + result);
			}
			inappUI.setWaitScreen(false);
			return;
		}
		if (!verifyDeveloperPayload(purchase)) {
			inappUI.complain("Error purchasing. Authenticity verification failed.");
			inappUI.setWaitScreen(false);
			return;
		}

		Log.d(TAG, "Purchase successful.");

		// An unmatched SKU changes no flag but still gets the thanks dialog.
		if (purchase.getSku().equals(SKU_PROPACK)) {
			proPackBought = true;
		} else if (purchase.getSku().equals(SKU_INSTAPACK)) {
			instagramPackBought = true;
		} else if (purchase.getSku().equals(SKU_RATEPACK)) {
			ratePackBought = true;
		} else if (purchase.getSku().equals(SKU_VIDEOPACK)) {
			videoPackBought = true;
		}

		popupHandler.popupThanksDialog(UnlockType.BUYABLE);
		// Tests the flag, not this purchase's SKU, so if pro is already owned, buying the video
		// pack writes the marker again; commit writes synchronously.
		if (proPackBought) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(PRO_UNLOCKED, "dd_sp_s91$ace");
			editor.commit();
		}
		updateUi();
		inappUI.setWaitScreen(false);
	}

	@Override
	protected void queryInventoryFinished(IabResult result, Inventory inventory) {

		// Have we been disposed of in the meantime? If so, quit.
		if (mHelper == null)
			return;

		// On failure the flags keep their earlier values.
		if (result.isFailure()) {
			inappUI.complain("Failed to query inventory: " + result);
		} else {
			Log.d(TAG, "Query inventory was successful.");
			String losgstring = "";
			Purchase premiumPurchase = inventory.getPurchase(SKU_PROPACK);
			// Each flag is reassigned from the inventory, so a purchase missing from it or failing
			// payload verification counts as not owned.
			proPackBought = premiumPurchase != null
					&& verifyDeveloperPayload(premiumPurchase);
			if (proPackBought) {
				losgstring = "all 3";
			}

			Purchase firstpackPurchase = inventory.getPurchase(SKU_INSTAPACK);
			instagramPackBought = firstpackPurchase != null
					&& verifyDeveloperPayload(firstpackPurchase);
			// Log text only; for example, owning pro and the rate pack logs "all 32 ".
			losgstring = losgstring
					+ (instagramPackBought ? "1 " : "");

			Purchase secondpackPurchase = inventory.getPurchase(SKU_RATEPACK);
			ratePackBought = secondpackPurchase != null
					&& verifyDeveloperPayload(secondpackPurchase);
			losgstring = losgstring
					+ (ratePackBought ? "2 " : "");

			Purchase thirdpackPurchase = inventory.getPurchase(SKU_VIDEOPACK);
			videoPackBought = thirdpackPurchase != null
					&& verifyDeveloperPayload(thirdpackPurchase);
			losgstring = losgstring
					+ (videoPackBought ? "3 " : "");
			Log.d(TAG, "User has the following packs: " + losgstring);
			updateUi();
			inappUI.setWaitScreen(false);
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	}

	@Override
	public void disposeHelper() {
		// Nulling mHelper makes any later purchase or inventory callback return at once.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
		// Unbinds only while the service is connected, through the same connection object used by
		// init.
		if (mService != null && context != null) {
			context.unbindService(getServiceConnection());
		}
	}

	public String getProPackPrice() {
		return proPackPrice;
	}

	public String getVideoPackPrice() {
		return videoPackPrice;
	}

	public String getRatePackPrice() {
		return ratePackPrice;
	}

	public String getInstagramPackPrice() {
		return instagramPackPrice;
	}

	@Override
	public boolean isInstagramPackBought() {
		return instagramPackBought;
	}

	@Override
	public boolean isVideoPackBought() {
		return videoPackBought;
	}

	@Override
	public boolean isRatePackBought() {
		return ratePackBought;
	}

	private boolean unlockedProFeatures() {
		// The "-" default matches no marker; three markers are accepted, though purchaseFinished
		// writes only the first.
		String isUnlocked = sharedPreferences.getString(PRO_UNLOCKED, "-");
		return isUnlocked.equals("dd_sp_s91$ace")||isUnlocked.equals("turbo_spfx_oj")||isUnlocked.equals("turbo_spfx_oj2");
	}
	
}
