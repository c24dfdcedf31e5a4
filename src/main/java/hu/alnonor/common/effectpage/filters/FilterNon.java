/*
 * An identity filter that leaves pictures unchanged, so choosing it keeps the original colours.
 */
package hu.alnonor.common.effectpage.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * No filter: the picture is returned unchanged.
 */
public class FilterNon extends Filter {

	public FilterNon(Resources resources) {
		super(resources);
	}

	@Override
	public Bitmap applySmallFilterToBitmap(Bitmap bitmap) {
		// This returns the same object, not a copy, so the caller's bitmap and the result are
		// shared.
		return bitmap;
	}

	@Override
	public String getReadableName() {
		return "None";
	}
}
