package hu.alnonor.common.listpage.purchases.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import hu.alnonor.common.R;
import hu.alnonor.common.listpage.purchases.PurchaseUpdateUIHook;

/**
 * Opens the maker's Facebook page (R.string.facebook_page_url) and, for a result, unlocks the
 * Facebook group once the user comes back.
 */
public class FacebookLikeManager {

	private static final String FACEBOOK_UNLOCKED = "facebook_unlocked";

	private final SharedPreferences preferences;
	private PurchaseUpdateUIHook purchaseUpdateUIHook;

	/** Only for opening the page; it keeps no unlock. */
	public FacebookLikeManager() {
		this(null);
	}

	public FacebookLikeManager(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public void openFacebookPage(Activity activity) {
		activity.startActivity(pageIntent(activity));
	}

	public void openFacebookPageForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(pageIntent(activity), requestCode);
	}

	private Intent pageIntent(Activity activity) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.facebook_page_url)));
	}

	/** Any return from the page unlocks. */
	public void handleActivityResult() {
		preferences.edit().putBoolean(FACEBOOK_UNLOCKED, true).commit();
		if (purchaseUpdateUIHook != null) {
			purchaseUpdateUIHook.purchaseHappened();
		}
	}

	public boolean isFacebookUnlocked() {
		return preferences.getBoolean(FACEBOOK_UNLOCKED, false);
	}

	public void setPurchaseUpdateUIHook(PurchaseUpdateUIHook purchaseUpdateUIHook) {
		this.purchaseUpdateUIHook = purchaseUpdateUIHook;
	}
}
