/*
 * Filter initializer that builds a FilterItemPagerAdapter, records chosen and randomly drawn
 * filters in the shared ChosenEffects, and reports choices to the effect manager given through
 * setEffectManager. When the preview bitmap changes, it hands the new bitmap to the adapter and
 * reloads each page that exists at that moment, so the previews change without rebuilding the
 * pager. Subclasses only supply the factory.
 */
package hu.alnonor.common.effectpage.initializers;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import hu.alnonor.common.R;
import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.effectpage.EffectManager;
import hu.alnonor.common.effectpage.filterchooser.FilterItem;
import hu.alnonor.common.effectpage.filterchooser.FilterItemFactory;
import hu.alnonor.common.effectpage.filterchooser.FilterItemPagerAdapter;
import hu.alnonor.common.effectpage.imageitem.EffectPagerAdapter;

import java.util.List;

public abstract class FilterInitializerTask2<T extends FilterItemFactory> extends
		EffectItemsInitializerTask<FilterItem, T> {


	protected ChosenEffects chosenEffects;
	protected FilterItemPagerAdapter effectPagerAdapter;
	protected EffectManager<? extends ChosenEffects> effectManager;

	public FilterInitializerTask2(LayoutInflater inflater,
			ChosenEffects chosenEffects) {
		super(inflater, chosenEffects);
		this.chosenEffects = chosenEffects;
	}

	@Override
	protected void chooseImageItem(FilterItem filter) {
		chosenEffects.setFilterItem(filter);
	}

	@Override
	protected EffectPagerAdapter<FilterItem> createEffectItemPagerAdapter(List<FilterItem> effectItems,
			LayoutInflater inflater, Bitmap bmp) {
		 // Kept so that getEffectPagerAdapter can return it. It stays null until the background
		 // step runs.
		 effectPagerAdapter = new FilterItemPagerAdapter(
				effectItems, inflater, bmp);
		return effectPagerAdapter;
	}

	@Override
	public void notifyBitmapChanged(Bitmap smallBitmap) {
		final FilterItemPagerAdapter filterEffectPagerAdapter = effectPagerAdapter;
		// effectPagerAdapter is null before initialization, so this must run after it. The bitmap
		// is set first so that every reload below uses it.
		filterEffectPagerAdapter.setSmallBitmap(smallBitmap);
		final SparseArray<View> visiblePageViews = effectPagerAdapter.getVisiblePageViews();
		for (int i = 0; i < visiblePageViews.size(); i++) {
			int position = visiblePageViews.keyAt(i);
			View pageView = visiblePageViews.get(position);

			if (pageView != null) {
				// The keys are raw pager positions, and modulo turns them into items: 1494 with 9
				// items is item 0.
				int realPosition = position % effectPagerAdapter.getItemCount();
				final FilterItem filterItem = effectPagerAdapter.getImageItems().get(realPosition);
				final ImageView imageView = (ImageView) pageView.findViewById(R.id.image);
				if (imageView != null) {
					// The load is posted to the view's queue so that the task starts on the UI
					// thread, whichever thread calls this method.
					imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            filterEffectPagerAdapter.loadImageItem(filterItem, imageView);
                        }
                    });
				}
			}
		}
	}

	@Override
	public void setEffectManager(EffectManager<? extends ChosenEffects> effectManager) {
		this.effectManager = effectManager;
	}

	@Override
	protected FilterItemPagerAdapter getEffectPagerAdapter() {
		return effectPagerAdapter;
	}
	
	@Override
	protected void setItemForEffects(FilterItem itemAtPosition) {
		// Stores the filter the same way chooseImageItem does. Random draws come through here and
		// skip the report to the effect manager.
		chosenEffects.setFilterItem(itemAtPosition);
	}

	@Override
	protected ChosenEffects getChosenEffects() {
		return chosenEffects;
	}

	@Override
	protected EffectManager<? extends ChosenEffects> getEffectManager() {
		return effectManager;
	}
}
