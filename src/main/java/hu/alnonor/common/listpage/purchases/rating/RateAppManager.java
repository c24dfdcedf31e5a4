package hu.alnonor.common.listpage.purchases.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import hu.alnonor.common.listpage.purchases.PurchaseUpdateUIHook;
import hu.alnonor.common.util.Constants;

/**
 * Unlocks the rate group once the user comes back from the app's store page.
 */
public class RateAppManager {

	private static final String RATE_APP_UNLOCKED = "rate_app_unlocked";

	private final SharedPreferences preferences;
	private PurchaseUpdateUIHook purchaseUpdateUIHook;

	public RateAppManager(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/** The store app's page of this app, or the store's web page where no store app is. */
	public void openRatePage(Activity activity, int requestCode) {
		String appPackage = Constants.getPackageName(activity);
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)),
					requestCode);
		} catch (ActivityNotFoundException anfe) {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)), requestCode);
		}
	}

	/** Any return from the store page unlocks. */
	public void handleActivityResult() {
		preferences.edit().putBoolean(RATE_APP_UNLOCKED, true).commit();
		if (purchaseUpdateUIHook != null) {
			purchaseUpdateUIHook.purchaseHappened();
		}
	}

	public boolean isRateAppUnlocked() {
		return preferences.getBoolean(RATE_APP_UNLOCKED, false);
	}

	public void setPurchaseUpdateUIHook(PurchaseUpdateUIHook purchaseUpdateUIHook) {
		this.purchaseUpdateUIHook = purchaseUpdateUIHook;
	}
}
