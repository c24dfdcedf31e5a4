/*
 * Background task that draws a filter item's preview by running the item's filter, in its small
 * form, over the bitmap passed to execute.
 */
package hu.alnonor.common.effectpage.filterchooser;

import android.content.res.Resources;
import android.graphics.Bitmap;

import hu.alnonor.common.effectpage.imageitem.EffectItemLoaderTask;

public class FilterItemLoaderTask extends
		EffectItemLoaderTask<FilterItem, Bitmap, Void> {

	public FilterItemLoaderTask(FilterItem effectItem, Resources resources) {
		super(effectItem, resources);
	}

	protected Bitmap doInBackground(Bitmap... params) {

		// Only the first bitmap argument is read, so execute must pass at least one.
		return imageItem.getFilter().applySmallFilterToBitmap(params[0]);
	}
}
