/*
 * Keeps the Instagram unlock as a boolean in the given SharedPreferences. Opening the photo page
 * for a result and then handling that result sets the flag and notifies one optional hook.
 */
package hu.alnonor.common.listpage.purchases.instagram;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import hu.alnonor.common.listpage.purchases.PurchaseUpdateUIHook;
import hu.alnonor.common.util.Constants;

/**
 * Unlocks the Instagram group once the user comes back from the maker's Instagram photo.
 */
public class InstaFollowManager {

	private static final String INSTA_FOLLOW_UNLOCKED = "insta_follow_unlocked";

	private final SharedPreferences preferences;
	/**
	 * Only one hook is kept; setting another replaces it.
	 */
	private PurchaseUpdateUIHook purchaseUpdateUIHook;

	public InstaFollowManager(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public void openInstagramFeed(Activity activity, int requestCode) {
		// The requestCode comes back in the activity's onActivityResult together with this page's
		// result.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/p/" + Constants.INSTA_PHOTO_URL));
		activity.startActivityForResult(intent, requestCode);
	}

	/** Any return from the Instagram page unlocks. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// commit() writes the flag before the hook runs, so the hook already sees
		// isInstaFollowUnlocked() as true. The request code, result code and data are not read.
		preferences.edit().putBoolean(INSTA_FOLLOW_UNLOCKED, true).commit();
		// The hook is optional; with none set, the flag is still stored.
		if (purchaseUpdateUIHook != null) {
			purchaseUpdateUIHook.purchaseHappened();
		}
	}

	public boolean isInstaFollowUnlocked() {
		return preferences.getBoolean(INSTA_FOLLOW_UNLOCKED, false);
	}

	public void setPurchaseUpdateUIHook(PurchaseUpdateUIHook purchaseUpdateUIHook) {
		this.purchaseUpdateUIHook = purchaseUpdateUIHook;
	}
}
