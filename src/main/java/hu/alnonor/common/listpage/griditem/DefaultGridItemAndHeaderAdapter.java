/*
 * Fills the item cells of the header-and-items grid: each cell reuses or inflates the griditem
 * layout, shows the item's pre-rendered bitmap, and shows or hides the lock mark per item.
 */
package hu.alnonor.common.listpage.griditem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hu.alnonor.common.R;

import java.util.List;

/**
 * Shows each item's transformed picture, with the lock mark on the items of a locked group.
 */
public class DefaultGridItemAndHeaderAdapter extends GridItemAndHeaderAdapter {

	public DefaultGridItemAndHeaderAdapter(Context context, List<TransformedGridItem> items, int headerResId) {
		super(context, items, headerResId);
	}

	@Override
	protected View getItemView(TransformedGridItem item, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.griditem, parent, false);
		((ImageView) view.findViewById(R.id.griditemimage)).setImageBitmap(item.getTransformedBitmap());
		// The visibility is set both ways because a recycled view may still carry the previous
		// item's lock state.
		view.findViewById(R.id.griditemlock).setVisibility(item.isLockFeature() ? View.VISIBLE : View.GONE);
		return view;
	}
}
