/*
 * Pager adapter for filter items that draws each page's preview by running a FilterItemLoaderTask
 * on one shared small bitmap. setSmallBitmap swaps that bitmap, and page loads after the swap use
 * the new one.
 */
package hu.alnonor.common.effectpage.filterchooser;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import hu.alnonor.common.effectpage.imageitem.EffectPagerAdapter;

import java.lang.ref.SoftReference;
import java.util.List;

public class FilterItemPagerAdapter extends EffectPagerAdapter<FilterItem> {
	protected Bitmap smallBitmap;

    public FilterItemPagerAdapter(List<FilterItem> imageItems, LayoutInflater layoutInflater, Bitmap smallBitmap) {
        super(imageItems, layoutInflater);
        this.smallBitmap=smallBitmap;
	}

	@Override
	public void loadImageItem(FilterItem item, ImageView pageitemimage) {
        // Before the task starts, the item keeps a soft reference to the page's image view.
        item.setImageViewReference(new SoftReference<ImageView>(pageitemimage));
        FilterItemLoaderTask itemLoaderTask = new FilterItemLoaderTask(item, pageitemimage.getResources());
		// Each page load starts a new task, which gets the bitmap held at that moment.
		itemLoaderTask.execute(this.smallBitmap);
	}

	public void setSmallBitmap(Bitmap smallBitmap) {
		this.smallBitmap=smallBitmap;
	}
}
