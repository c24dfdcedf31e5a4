/*
 * Sends images received through a share intent on to the list-features activity by naming that
 * class for the shared receiver.
 */
package hu.talsano.spacefx.gallerybrowser;

import android.app.Activity;

import hu.alnonor.common.gallerybrowser.ShareIntentReceiver;
import hu.talsano.spacefx.listpage.SpaceFXListFeaturesActivity;

public class SpaceFXShareIntentReceiver extends ShareIntentReceiver {
	@Override
	protected Class<? extends Activity> getNextActivityClass() {
		return SpaceFXListFeaturesActivity.class;
	}
}
