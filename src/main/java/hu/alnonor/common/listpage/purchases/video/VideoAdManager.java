package hu.alnonor.common.listpage.purchases.video;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import hu.alnonor.common.listpage.purchases.PurchaseUpdateUIHook;

/**
 * The video-ad channel. Subclasses name the ad zone and app; no ad network is set up here, so the
 * watch button only logs that.
 */
public abstract class VideoAdManager {

	protected final Activity activity;
	protected final SharedPreferences preferences;
	protected PurchaseUpdateUIHook purchaseUpdateUIHook;

	public VideoAdManager(Activity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	public void onVideoWatchButtonClicked() {
		Log.i("VideoAdManager", "No video ad network is set up (zone \"" + getZoneId() + "\"); nothing is shown.");
	}

	public void setPurchaseUpdateUIHook(PurchaseUpdateUIHook purchaseUpdateUIHook) {
		this.purchaseUpdateUIHook = purchaseUpdateUIHook;
	}

	public abstract boolean isVideoAdUnlocked();

	public abstract String getZoneId();

	public abstract String getVideoAppId();
}
