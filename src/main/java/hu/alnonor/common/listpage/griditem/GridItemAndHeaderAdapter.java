/*
 * Adapts a list of items to a grid whose first cell is a header, so position n shows items[n - 1].
 * The base class handles counts, ids, view types and header inflation, and hands each item cell to
 * getItemView.
 */
package hu.alnonor.common.listpage.griditem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list page's grid: the header layout at position 0, then the items. Subclasses make the
 * items' views.
 */
public abstract class GridItemAndHeaderAdapter extends BaseAdapter {

	protected final Context context;
	protected final List<TransformedGridItem> items;
	private final int headerResId;

	public GridItemAndHeaderAdapter(Context context, List<TransformedGridItem> items, int headerResId) {
		this.context = context;
		this.items = items;
		this.headerResId = headerResId;
	}

	@Override
	public int getCount() {
		// One extra slot holds the header, so an empty list still gives a count of 1.
		return items.size() + 1;
	}

	/**
	 * Null for the header.
	 */
	@Override
	public TransformedGridItem getItem(int position) {
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The header (type 0) and the items (type 1) get separate recycling pools, so the
		// convertView that reaches getItemView is never the header layout.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return convertView != null ? convertView
					: LayoutInflater.from(context).inflate(headerResId, parent, false);
		}
		return getItemView(getItem(position), convertView, parent);
	}

	protected abstract View getItemView(TransformedGridItem item, View convertView, ViewGroup parent);
}
