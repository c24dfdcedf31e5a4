/*
 * Configures the shared list-features screen for this app. It supplies the classes of the next
 * screens, the grid layout and a view-size helper. It also creates helpers lazily and caches them:
 * one image transformer shared by every shape factory, one grid adapter, one unlock handler and
 * one promo listener. The unlock handler and the popup utility share the same promo listener, and
 * onDestroy disposes the unlock handler's in-app payments helper. Before the square animation, the
 * preview views are resized and shifted based on the screen width and the small bitmap's aspect
 * ratio.
 */
package hu.talsano.spacefx.listpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nineoldandroids.view.ViewHelper;

import hu.alnonor.common.BitmapHolder;
import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.gallerybrowser.GalleryBrowserActivity;
import hu.alnonor.common.listpage.ListFeaturesActivity;
import hu.alnonor.common.listpage.griditem.DefaultGridItemAndHeaderAdapter;
import hu.alnonor.common.listpage.griditem.GridItemAndHeaderAdapter;
import hu.alnonor.common.listpage.griditem.TransformedGridItem;
import hu.alnonor.common.listpage.gridshape.GridShape;
import hu.alnonor.common.listpage.gridshape.GridShapeFactory;
import hu.alnonor.common.listpage.purchases.UnlockFeatureHandler;
import hu.alnonor.common.listpage.purchases.inapp.InAppPaymentsManager;
import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.ViewSizeHelper;
import hu.alnonor.common.util.ViewUtil;
import hu.alnonor.common.util.popups.PopupUtil;
import hu.talsano.spacefx.R;
import hu.talsano.spacefx.effectpage.SpaceFXImageEffectActivity;
import hu.talsano.spacefx.gallerybrowser.SpaceFXGalleryBrowserActivity;
import hu.talsano.spacefx.listpage.gridshape.SpaceFXGridShapeFactory;
import hu.talsano.spacefx.purchases.SpaceFXPromoListener;
import hu.talsano.spacefx.purchases.SpaceFXUnlockFeatureHandler;
import hu.talsano.spacefx.transformer.SpaceFXImageTransformer;
import hu.talsano.spacefx.util.SpaceFXViewSizeHelper;

import java.util.List;

public class SpaceFXListFeaturesActivity extends ListFeaturesActivity {

	SpaceFXImageTransformer imageTransformer;
	DefaultGridItemAndHeaderAdapter gridItemAndHeaderAdapter;
	SeekBar shapeSizeSeekbar;
	SpaceFXUnlockFeatureHandler unlockFeatureHandler;
	
	private SpaceFXPromoListener promoListener;

	@Override
	public GridShapeFactory getShapeFactory() {
		// Each call makes a new factory, but all factories share the cached transformer.
		return new SpaceFXGridShapeFactory(getImageTransformer());
	}

	@Override
	protected void getAdditionalIntentExtra() {
	}

	@Override
	protected SpaceFXImageTransformer getImageTransformer() {
		// The transformer is created on first use and reused by every later caller.
		if (imageTransformer == null) {
			imageTransformer = new SpaceFXImageTransformer(getResources());
		}
		return imageTransformer;
	}

	@Override
	protected void addAdditionalTransformations(ChosenEffects chosenEffects) {
	}

	@Override
	protected void addAdditionalIntentExtras(Intent nextIntent, GridShape gridShape) {
	}
	
	@Override
	protected GridItemAndHeaderAdapter getGridItemAndHeaderAdapter(Context context, List<TransformedGridItem> shapeList, int headerResId) {
		// The adapter is built once; later calls return the first adapter and ignore their new
		// context, list and header arguments.
		if (gridItemAndHeaderAdapter == null) {
			gridItemAndHeaderAdapter = new DefaultGridItemAndHeaderAdapter(context, shapeList, headerResId);
		}
		return gridItemAndHeaderAdapter;
	}

	@Override
	protected void createUnlockFeatureHandler() {
		unlockFeatureHandler = new SpaceFXUnlockFeatureHandler(this);
		// The promo listener is cached, so if it already exists it keeps the handler it was first
		// built with rather than this new one.
		unlockFeatureHandler.setPromoListener(getSpaceFXPromoListener(unlockFeatureHandler));
		unlockFeatureHandler.addPurchaseUpdateUIHook(this);
	}

	protected SpaceFXPromoListener getSpaceFXPromoListener(UnlockFeatureHandler unlockFeatureHandler) {
		// The argument is used only when the listener is first created; later calls return the
		// cached listener unchanged.
		if (promoListener == null) {
			promoListener = new SpaceFXPromoListener(unlockFeatureHandler, this);
		}
		return promoListener;
	}
	
	@Override
	protected UnlockFeatureHandler getUnlockFeatureHandler() {
		// Creating the handler on demand lets createPopupUtil run before
		// createUnlockFeatureHandler has been called.
		if (unlockFeatureHandler == null) {
			createUnlockFeatureHandler();
		}
		return unlockFeatureHandler;
	}
	
	@Override
	protected PopupUtil createPopupUtil() {
		PopupUtil popUtil = new PopupUtil(this);
		// This is the same cached listener the unlock handler holds, so promo-code clicks from
		// popups and from the handler reach one object.
		popUtil.setPromoCodeUnlockClickListener(getSpaceFXPromoListener(getUnlockFeatureHandler()));
		return popUtil;
	}

	@Override
	protected Class<SpaceFXImageEffectActivity> getImageEffectActivityClass() {
		return SpaceFXImageEffectActivity.class;
	}

	@Override
	protected Class<? extends GalleryBrowserActivity> getGalleryBrowserActivityClass() {
		return SpaceFXGalleryBrowserActivity.class;
	}
	
	@Override
	protected int getGridListLayout() {
		return R.layout.gridlistfeatures;
	}

	@Override
	protected ViewSizeHelper createViewSizeHelper() {
		return new SpaceFXViewSizeHelper();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The two null checks cover a handler that was never created and a handler that has no
		// payments manager.
		if (unlockFeatureHandler != null) {
			InAppPaymentsManager inAppManager = unlockFeatureHandler.getInAppManager();
			if (inAppManager != null) {
				inAppManager.disposeHelper();
			}
		}
	}
	
	@Override
	protected void setupSquareHeightViewsForSquarePreAnimation() {
		
		// Eight cropped previews are resized with ratio 0.5 and the dummy view with ratio 1.0.
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.croppedimage2), 0.5f);
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.croppedimage3), 0.5f);
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.croppedimage4), 0.5f);
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.croppedimage5), 0.5f);
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.croppedimage6), 0.5f);
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.croppedimage7), 0.5f);
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.croppedimage8), 0.5f);
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.croppedimage9), 0.5f);
		ViewUtil.resizeImageViewWidthToRatio((ImageView) findViewById(R.id.dummyimage), 1.f);
		
		ImageView croppedImageView = (ImageView) findViewById(R.id.croppedimage);
		// This moves the main cropped view up by half of one seventh of the screen width; on a
		// 1080 px screen, -1080/7/2 ≈ -77.14, which the int cast truncates to -77.
		int translateY = (int)(-Constants.getScreenWidth() / 7.f / 2.f);
		ViewHelper.setTranslationY(croppedImageView, translateY);
		
		// A small bitmap must already be held here; the ratio below is its height over its width.
		Bitmap smallBitmap = BitmapHolder.getSmallBitmap();
		// Casting the width to float avoids integer division: 600/500 gives 1.2 rather than 1.
		float imageRatio = smallBitmap.getHeight() / ((float) smallBitmap.getWidth());
		
		// Images no taller than 6:5 (ratio ≤ 1.2) use ratio 5/6, and taller ones use 1.0. For
		// example, 640×480 gives 0.75 and takes the first branch, while 500×800 gives 1.6 and
		// takes the second.
		if ( imageRatio <= 6.f/5.f) {
			ViewUtil.resizeImageViewToRatio(croppedImageView, 5.f/6.f);
		} else {
			ViewUtil.resizeImageViewToRatio(croppedImageView, 1.f);
		}
	}
	
}
