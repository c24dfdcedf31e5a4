/*
 * Supplies the shared image sharer with the text to attach to a share, read from the app's string
 * resources.
 */
package hu.talsano.spacefx.effectpage.shareimage;

import android.content.res.Resources;

import hu.alnonor.common.effectpage.shareimage.ImageSharer;
import hu.talsano.spacefx.R;

public class SpaceFXImageSharer extends ImageSharer {
	@Override
	protected String getShareText(Resources resources) {
		return resources.getString(R.string.share_intent_text);
	}
}
