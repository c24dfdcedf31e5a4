/*
 * Supplies the shared more-apps page with this app's preferences key, its display name and its
 * short name key.
 */
package hu.talsano.spacefx.moreapps;

import android.app.Activity;
import android.view.View;

import hu.alnonor.common.moreapps.MoreAppsPage;
import hu.talsano.spacefx.util.SpaceFXConstants;

public class SpaceFXMoreAppsPage extends MoreAppsPage {

	public SpaceFXMoreAppsPage(View moreappsLayout, Activity starterActivity) {
		super(moreappsLayout, starterActivity);
	}

	@Override
	public String getPrefsKey() {
		return SpaceFXConstants.PREFS_KEY;
	}

	/**
	 * The body is empty, so no listeners are added at this level.
	 */
	@Override
	public void setupAdditionalListeners(Activity starterActivity) {
	}

	@Override
	public String getAppName() {
		return "Space FX One Touch";
	}
	
	@Override
	public String getAppNameKey() {
		return "spacefx";
	}
}
