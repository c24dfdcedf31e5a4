/*
 * Configures the shared unlock handler for this app. It names the preferences file, supplies the
 * app's own in-app payments manager, and plugs in a video ad manager whose isVideoAdUnlocked
 * always returns false.
 */
package hu.talsano.spacefx.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import hu.alnonor.common.listpage.purchases.DefaultUnlockFeatureHandler;
import hu.alnonor.common.listpage.purchases.inapp.InAppPaymentsManager;
import hu.alnonor.common.listpage.purchases.inapp.InappUI;
import hu.alnonor.common.listpage.purchases.video.VideoAdManager;
import hu.talsano.spacefx.purchases.inapp.SpaceFXInAppPaymentsManager;
import hu.talsano.spacefx.util.SpaceFXConstants;

public class SpaceFXUnlockFeatureHandler extends DefaultUnlockFeatureHandler {

	public SpaceFXUnlockFeatureHandler(Activity starterActivity) {
		super(starterActivity);
	}

	@Override
	public String getPrefsKey() {
		return SpaceFXConstants.PREFS_KEY;
	}
	
	@Override
	public InAppPaymentsManager createInAppPAymentsManager(
			InappUI inappUI, Context context, SharedPreferences prefs) {
		// Each call builds a new SpaceFXInAppPaymentsManager from the UI, context and preferences
		// it is given.
		return new SpaceFXInAppPaymentsManager(inappUI, context, prefs);
	}
	
	@Override
	protected VideoAdManager createVideoAdManager(Activity starterActivity, SharedPreferences prefs) {
		// This anonymous manager fixes isVideoAdUnlocked to false and returns empty strings from
		// both id getters, so video ads are always reported as not unlocked.
		return new VideoAdManager(starterActivity, prefs) {
			@Override
			public boolean isVideoAdUnlocked() {
				return false;
			}
			
			@Override
			public String getZoneId() {
				return "";
			}
			
			@Override
			public String getVideoAppId() {
				return "";
			}
		};
	}
}
