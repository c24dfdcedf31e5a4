/*
 * Filter pager adapter whose isInfinite returns true, so the base adapter reports 3000 pages and
 * maps each page to an item by position modulo item count.
 */
package hu.alnonor.common.effectpage.filterchooser;

import android.graphics.Bitmap;
import android.view.LayoutInflater;

import java.util.List;

public class InifiniteFilterItemPagerAdapter extends FilterItemPagerAdapter {

	public InifiniteFilterItemPagerAdapter(
			List<FilterItem> imageItems,
			LayoutInflater layoutInflater, Bitmap smallBitmap) {
		super(imageItems, layoutInflater, smallBitmap);
	}

	@Override
	public boolean isInfinite() {
		return true;
	}
}
