/*
 * Configures the shared gallery browser for this app: the list-features activity that follows it,
 * the directory name used when saving, and an analytics start call made after the base onStart.
 */
package hu.talsano.spacefx.gallerybrowser;

import hu.alnonor.common.gallerybrowser.GalleryBrowserActivity;
import hu.alnonor.common.util.GAnalyticsHelper;
import hu.talsano.spacefx.listpage.SpaceFXListFeaturesActivity;

public class SpaceFXGalleryBrowserActivity extends GalleryBrowserActivity {
	
	private static final String PRO_UNLOCKED = "space_p_u";
	
	@Override
	protected Class<SpaceFXListFeaturesActivity> getListFeaturesActivityClass() {
		return SpaceFXListFeaturesActivity.class;
	}
	
	@Override
	protected String getDirectoryNameToSave() {
		return "Space FX One Touch";
	}
	
	@Override
	public void onStart() {
		super.onStart();
		GAnalyticsHelper.activityStart(this);
	}
}
