/*
 * Reads the photo Uri, its path and the return-state extras, then shows the small bitmap from
 * BitmapHolder in placeholder views. Meanwhile a background AsyncTask asks the subclass's shape
 * factory for the grid items. When the items arrive, showGrid applies the lock flags, installs the
 * adapter, restores any saved scroll position and hides the placeholder layout. Lock checks go
 * through the unlock feature handler, which onCreate creates before the grid task starts. A tap on
 * an unlocked shape writes its ids into the transformer's chosen effects, starts the effect page
 * and finishes this page.
 */
package hu.alnonor.common.listpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import hu.alnonor.common.BitmapHolder;
import hu.alnonor.common.R;
import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.gallerybrowser.GalleryBrowserActivity;
import hu.alnonor.common.listpage.griditem.GridItemAndHeaderAdapter;
import hu.alnonor.common.listpage.griditem.TransformedGridItem;
import hu.alnonor.common.listpage.gridshape.GridShape;
import hu.alnonor.common.listpage.gridshape.GridShapeFactory;
import hu.alnonor.common.listpage.purchases.PurchaseUpdateUIHook;
import hu.alnonor.common.listpage.purchases.UnlockFeatureHandler;
import hu.alnonor.common.transformer.ImageTransformer;
import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.ViewSizeHelper;
import hu.alnonor.common.util.popups.PopupUtil;

import java.util.List;

/**
 * The shape list: the photo held in BitmapHolder with every shape of the factory laid over it.
 * The pre-animation views show the plain photo while the items are made off the main thread.
 * A tap on an unlocked shape opens the effect page with it, one on a locked shape the unlock
 * popup.
 */
public abstract class ListFeaturesActivity extends Activity implements PurchaseUpdateUIHook {

	/**
	 * Each id must exist in the page layout, because the loop casts the found view and sets its
	 * bitmap with no null check.
	 */
	private static final int[] PRE_ANIMATION_IMAGE_IDS = { R.id.croppedimage, R.id.croppedimage2,
			R.id.croppedimage3, R.id.croppedimage4, R.id.croppedimage5, R.id.croppedimage6,
			R.id.croppedimage7, R.id.croppedimage8, R.id.croppedimage9, R.id.dummyimage };

	protected Uri fileUri;
	protected String pathToImage;
	/**
	 * When this is true, the placeholder views also get the subclass's square-height setup.
	 */
	protected boolean squareImage;
	protected boolean fromImageEffectPage;
	/**
	 * This is the grid scroll state handed back by the effect page; it is null on a first visit
	 * and restored only after the adapter is set.
	 */
	protected Parcelable listState;
	protected int chosenImageTop;
	protected int chosenImageLeft;
	protected int smallEffectId;

	private PopupUtil popupUtil;
	private GridView gridView;
	/**
	 * This stays null until the background task delivers the items, which is how purchaseHappened
	 * knows whether a grid exists yet.
	 */
	private List<TransformedGridItem> gridItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getGridListLayout());

		Intent intent = getIntent();
		fileUri = intent.getParcelableExtra("fileUri");
		pathToImage = intent.getStringExtra("pathToImage");
		squareImage = intent.getBooleanExtra("squareImage", false);
		fromImageEffectPage = intent.getBooleanExtra("fromImageEffectPage", false);
		listState = intent.getParcelableExtra("listState");
		chosenImageTop = intent.getIntExtra("chosenImageTop", 0);
		chosenImageLeft = intent.getIntExtra("chosenImageLeft", 0);
		smallEffectId = intent.getIntExtra("smallEffectId", 0);
		getAdditionalIntentExtra();
		// Runs on every list page start, before any save, because ImageSaveTask reads the folder
		// name from this static field.
		GalleryBrowserActivity.keepSaveDirectoryName(getGalleryBrowserActivityClass());

		createUnlockFeatureHandler();
		popupUtil = createPopupUtil();

		// The placeholders come first and the grid task second; the placeholders stay visible
		// until showGrid hides them.
		setupPreAnimationViews();
		setupGrid();
	}

	private void setupPreAnimationViews() {
		Bitmap smallBitmap = BitmapHolder.getSmallBitmap();
		for (int id : PRE_ANIMATION_IMAGE_IDS) {
			((ImageView) findViewById(id)).setImageBitmap(smallBitmap);
		}

		// The photo's height at screen width decides where it is placed.
		ImageView croppedImageView = (ImageView) findViewById(R.id.croppedimage);
		// This is the photo's height at full screen width. For example, a 1080 px screen and a
		// 400x300 bitmap give 1080 * 300 / 400 = 810.
		int imageHeight = (int) (Constants.getScreenWidth() * smallBitmap.getHeight() / smallBitmap.getWidth());
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) croppedImageView.getLayoutParams();
		params.topMargin = createViewSizeHelper().getListSizeTopMargin(croppedImageView, imageHeight, getResources());
		croppedImageView.setLayoutParams(params);

		if (squareImage) {
			setupSquareHeightViewsForSquarePreAnimation();
		}
	}

	private void setupGrid() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TransformedGridItem item = (TransformedGridItem) parent.getItemAtPosition(position);
				// The header has no item.
				if (item != null) {
					gridItemClicked(item.getGridShape(), view);
				}
			}
		});

		// The factory is fetched on the main thread and made final so the background task can use
		// it.
		final GridShapeFactory<? extends GridShape> shapeFactory = getShapeFactory();
		// The items are built off the main thread from the small bitmap, while onPostExecute runs
		// back on the main thread, where views may be touched.
		new AsyncTask<Bitmap, Void, List<TransformedGridItem>>() {
			@Override
			protected List<TransformedGridItem> doInBackground(Bitmap... images) {
				return shapeFactory.createTransformedGridItems(images[0]);
			}

			@Override
			protected void onPostExecute(List<TransformedGridItem> items) {
				showGrid(items);
			}
		}.execute(BitmapHolder.getSmallBitmap());
	}

	private void showGrid(List<TransformedGridItem> items) {
		gridItems = items;
		// Locks are set before the adapter exists, so the first drawn cells already show them.
		updateLocks();
		gridView.setAdapter(getGridItemAndHeaderAdapter(this, items, R.layout.gridlistheader));
		if (listState != null) {
			gridView.onRestoreInstanceState(listState);
		}
		findViewById(R.id.preanimationlayout).setVisibility(View.GONE);
	}

	private void updateLocks() {
		UnlockFeatureHandler unlockFeatureHandler = getUnlockFeatureHandler();
		for (TransformedGridItem item : gridItems) {
			// An item is locked exactly when its shape's unlock group is not unlocked yet.
			item.setLockFeature(!unlockFeatureHandler.isUnlocked(item.getGridShape().getUnlockType()));
		}
	}

	private void gridItemClicked(GridShape gridShape, View view) {
		// A locked shape opens the unlock popup and never reaches the effect page.
		if (!getUnlockFeatureHandler().isUnlocked(gridShape.getUnlockType())) {
			popupUtil.showUnlockPopup(gridShape.getUnlockType(), getUnlockFeatureHandler());
			return;
		}

		// The shape ids go into the transformer's chosen effects and also into the extras, and the
		// effect page reads the extras over its current values.
		ChosenEffects chosenEffects = getImageTransformer().getChosenEffects();
		chosenEffects.setChosenSmallShapeId(gridShape.getShapeResource().getSmallResId());
		chosenEffects.setChosenLargeShapeId(gridShape.getShapeResource().getLargeResId());
		addAdditionalTransformations(chosenEffects);

		// The tapped cell's screen position: location[0] is the left (x) and location[1] is the
		// top (y).
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		Intent intent = new Intent(this, getImageEffectActivityClass());
		intent.putExtra("fileUri", fileUri);
		intent.putExtra("pathToImage", pathToImage);
		intent.putExtra("smallEffectId", gridShape.getShapeResource().getSmallResId());
		intent.putExtra("largeEffectId", gridShape.getShapeResource().getLargeResId());
		// The effect page puts this state back into its back intent, so the next list page can
		// scroll to the same place.
		intent.putExtra("listState", gridView.onSaveInstanceState());
		intent.putExtra("chosenImageTop", location[1]);
		intent.putExtra("chosenImageLeft", location[0]);
		addAdditionalIntentExtras(intent, gridShape);
		startActivity(intent);
		// The effect page brings a new list page back with the list state.
		finish();
	}

	/**
	 * Something got unlocked: the grid drops the locks of the unlocked groups. Before the grid is
	 * made there is nothing to redraw; it reads the locks when it is shown.
	 */
	@Override
	public void purchaseHappened() {
		// The flags are updated on the existing items, and then the adapter redraws the cells.
		if (gridItems != null) {
			updateLocks();
			((GridItemAndHeaderAdapter) gridView.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to the unlock feature handler, with no filtering by request code
		// here.
		getUnlockFeatureHandler().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The gallery browser starts fresh with no saved state, so it opens the image picker
		// again.
		startActivity(new Intent(this, getGalleryBrowserActivityClass()));
		finish();
	}

	public abstract GridShapeFactory<? extends GridShape> getShapeFactory();

	protected abstract void getAdditionalIntentExtra();

	/**
	 * Its chosen effects receive the tapped shape's small and large ids.
	 */
	protected abstract ImageTransformer<? extends ChosenEffects> getImageTransformer();

	protected abstract void addAdditionalTransformations(ChosenEffects chosenEffects);

	protected abstract void addAdditionalIntentExtras(Intent nextIntent, GridShape gridShape);

	protected abstract GridItemAndHeaderAdapter getGridItemAndHeaderAdapter(Context context,
			List<TransformedGridItem> shapeList, int headerResId);

	protected abstract void createUnlockFeatureHandler();

	/**
	 * This is called for every lock check and after createUnlockFeatureHandler has run in
	 * onCreate.
	 */
	protected abstract UnlockFeatureHandler getUnlockFeatureHandler();

	protected abstract PopupUtil createPopupUtil();

	protected abstract Class<? extends Activity> getImageEffectActivityClass();

	protected abstract Class<? extends GalleryBrowserActivity> getGalleryBrowserActivityClass();

	protected abstract int getGridListLayout();

	protected abstract ViewSizeHelper createViewSizeHelper();

	/**
	 * This is called only when the intent's squareImage extra is true.
	 */
	protected abstract void setupSquareHeightViewsForSquarePreAnimation();
}
