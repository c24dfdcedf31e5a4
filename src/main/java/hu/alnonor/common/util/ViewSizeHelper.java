package hu.alnonor.common.util;

import android.content.res.Resources;
import android.view.View;

/**
 * Sizes and places the photo on the list and effect pages.
 */
public abstract class ViewSizeHelper {

	/**
	 * The room the photo may take on the effect page: the screen height less the other UI.
	 */
	public int getMaxImageHeight(Resources resources) {
		return (int) (Constants.getScreenHeight() - heightOfOtherUiElements(resources));
	}

	protected abstract float heightOfOtherUiElements(Resources resources);

	public abstract int getListSizeTopMargin(View v, int imageHeight, Resources res);

	public abstract int getEffectSizeTopMargin(View v, int imageHeight, Resources res);
}
