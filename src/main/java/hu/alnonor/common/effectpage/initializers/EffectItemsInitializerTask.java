/*
 * AsyncTask that loads the effect items in the background, then on the UI thread attaches a pager
 * adapter, chooses the first item and centers an infinite pager. setViewPager must be called
 * before execute, because the background step reads the pager's resources and installs a page
 * change listener. Subclasses supply the factory, the adapter and what choosing an item means. A
 * page the user selects is chosen and reported to the effect manager. A random draw stores its
 * item directly and, through randomSelected, skips that report once.
 */
package hu.alnonor.common.effectpage.initializers;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import hu.alnonor.common.R;
import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.effectpage.EffectManager;
import hu.alnonor.common.effectpage.imageitem.EffectItem;
import hu.alnonor.common.effectpage.imageitem.EffectPagerAdapter;

import java.util.List;
import java.util.Random;

public abstract class EffectItemsInitializerTask<V extends EffectItem, T extends EffectItemFactory<V>> extends
		AsyncTask<Bitmap, Void, Bitmap> {
	protected ViewPager effectPager;
	/**
	 * selectRandomItem sets this just before the page change it triggers, and onPageSelected
	 * clears it after skipping the choose-and-report step once.
	 */
	boolean randomSelected = false;
	protected List<V> effectItems;
	private final LayoutInflater inflater;
	protected boolean isProBought = false;

	public EffectItemsInitializerTask(LayoutInflater inflater,
			ChosenEffects chosenEffects) {
		super();
		this.inflater = inflater;
	}
	
	@Override
	protected Bitmap doInBackground(Bitmap... params) {
		// params[0] is the small preview bitmap, passed on to onPostExecute unchanged.
		Bitmap savedBitmap = params[0];
		// Runs off the UI thread. It builds the items and the adapter and installs the page
		// listener, but does not attach the adapter.
		initEffectItems(savedBitmap);
		
		return savedBitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		postInitEffects();
	}

	protected void postInitEffects() {
		// The adapter is attached only here, on the UI thread. Item 0 is chosen before the pager
		// moves, and the centering below lands on a page that maps to item 0, so the two agree.
		effectPager.setAdapter(getEffectPagerAdapter());

		chooseImageItem(getItemAtPosition(0));
		setFirstItemIfInfinite();
		effectPager.setPageMargin(effectPager.getResources()
				.getDimensionPixelSize(R.dimen.effectitem_padding));
	}

	public void setFirstItemIfInfinite() {
		if (getEffectPagerAdapter().isInfinite()) {
			// This is the largest multiple of the item count at or below half the page count, so
			// the centered page maps to item 0. With 3000 pages and 9 items: 1500 - 1500 % 9 =
			// 1500 - 6 = 1494, and 1494 % 9 = 0.
			int halfAroundElement = getEffectPagerAdapter().getCount() / 2
					- getEffectPagerAdapter().getCount() / 2 % effectItems.size();
			effectPager.setCurrentItem(halfAroundElement);
		} else {
			effectPager.setCurrentItem(0);
		}
	}

	/**
	 * Loads the effect items, creates the pager adapter for them and chooses
	 * the item of each page the user selects.
	 */
	protected void initEffectItems(Bitmap bmp) {
		T effectItemFactory = createFilterItemFactory();
		// effectPager must already be set. Its resources go to the factory before any item is
		// built.
		effectItemFactory.setResources(effectPager.getResources());
		effectItems = effectItemFactory.getEffectItems();
		createEffectItemPagerAdapter(effectItems, inflater, bmp);
		// Passes a pro flag that was set before execute on to the adapter just created.
		getEffectPagerAdapter().setProBought(isProBought);
		effectPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int location) {
				// Pager positions wrap to item indexes: page 1500 with 9 items is item 6.
				int realLocation = location % effectItems.size();
				if (!randomSelected) {// filterSelectedByUser
					chooseImageItem(getItemAtPosition(realLocation));
					setEffectMangerEffectChosen(effectItems.get(realLocation));

				} 
				// Cleared on every selection, so one random draw skips exactly one
				// choose-and-report step.
				randomSelected = false;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

		});
	}

	protected void setEffectMangerEffectChosen(V effectItem) {
		getEffectManager().effectsChosen(getChosenEffects());
	}

	public V getItemAtPosition(int location) {
		V item;
		if (effectItems == null || effectItems.isEmpty()) {// filter items are not yet loaded
			item = null;
		} else {
			// Wraps a pager position to an item index, as the adapter does.
			int realLocation = (location % effectItems.size());
			if (realLocation >= effectItems.size()) {
				realLocation = effectItems.size() - 1;
			}
			item = effectItems.get(realLocation);
		}
		return item;
	}

	/**
	 * On a finite pager the result is a uniform index from 0 to itemCount - 1. On an infinite
	 * pager it is the current page plus (draw - itemCount/2): with 9 items, draw 2 and current
	 * page 1494, that gives 1494 + (2 - 4) = 1492. A result below zero falls back to the current
	 * page plus the draw.
	 */
	protected int getNextRandomItemPosition(Random random) {
		int itemCount = getEffectPagerAdapter().getItemCount();
		int randomizedNumber = random.nextInt(itemCount);
		int nextPosition = randomizedNumber;

		if (getEffectPagerAdapter().isInfinite()) {
			nextPosition = randomizedNumber - itemCount / 2;
			nextPosition = effectPager.getCurrentItem() + nextPosition;
			if (nextPosition < 0) {
				nextPosition = effectPager.getCurrentItem()
						+ randomizedNumber;
			}
		}
		return nextPosition;
	}

	public boolean isRandomAllowed() {
		return getEffectPagerAdapter() != null;
	}

	public void randomizeImageItem(Random random) {
		if (getEffectPagerAdapter() == null)
			return;
		// The drawn item is stored in the chosen effects first, and the pager then scrolls to its
		// page.
		int randomFilter = getNextRandomItemPosition(random);
		V itemAtPosition = getItemAtPosition(randomFilter);
		setItemForEffects(itemAtPosition);

		selectRandomItem(randomFilter);
	}

	public void selectRandomItem(int randomFilter) {
		// Must be set before setCurrentItem, which reports the page change to onPageSelected. A draw
		// of the page already shown changes no page and reports nothing, so the flag stays clear.
		randomSelected = randomFilter != effectPager.getCurrentItem();
		effectPager.setCurrentItem(randomFilter, true);
	}

	/**
	 * Selects the given item for displaying.
	 */
	public void selectItem(int position) {
		effectPager.setCurrentItem(position, true);
	}

	protected abstract void chooseImageItem(V v);

	protected abstract void setItemForEffects(V itemAtPosition);

	protected abstract EffectPagerAdapter<V> createEffectItemPagerAdapter(List<V> effectItems, LayoutInflater inflater, Bitmap bmp);

	protected abstract EffectPagerAdapter<V> getEffectPagerAdapter();

	protected abstract T createFilterItemFactory();

	public abstract void notifyBitmapChanged(Bitmap smallBitmap);

	protected abstract ChosenEffects getChosenEffects();

	protected abstract EffectManager<? extends ChosenEffects> getEffectManager();

	public abstract void setEffectManager(EffectManager<? extends ChosenEffects> effectManager);

	public void setViewPager(ViewPager effectPager) {
		this.effectPager = effectPager;
	}

	/**
	 * Kept for an adapter created later. If an adapter already exists, the flag is pushed to it
	 * now and its pages are redrawn.
	 */
	public void setProBought(boolean isProBought) {
		this.isProBought = isProBought;
		if (getEffectPagerAdapter() != null) {
			getEffectPagerAdapter().setProBought(isProBought);
			getEffectPagerAdapter().notifyDataSetChanged();// for lock image
															// item change
		}
	}
}
