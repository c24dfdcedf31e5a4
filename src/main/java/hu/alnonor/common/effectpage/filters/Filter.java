package hu.alnonor.common.effectpage.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * A colour filter of the filter chooser. Filters are built in the background, so they only keep
 * the resources they decode from.
 */
public abstract class Filter {
	protected final Resources resources;

	public Filter(Resources resources) {
		this.resources = resources;
	}

	/**
	 * Runs off the UI thread on the small preview bitmap.
	 */
	public abstract Bitmap applySmallFilterToBitmap(Bitmap bitmap);

	public abstract String getReadableName();
}
