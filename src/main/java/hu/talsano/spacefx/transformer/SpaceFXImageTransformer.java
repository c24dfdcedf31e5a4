/*
 * Blends a shape image over a source bitmap. transformBitmap picks the large or small shape id
 * from chosenEffects. createFilterBitmap decodes that resource near the source size, runs
 * chosenEffects.applyAllEffects, then scales it to cover and centre-crops it to exactly the source
 * size. The result is drawn over the source with SCREEN blending at the chosen opacity;
 * chosenEffects is replaced through setChosenEffects and read on every transform.
 */
package hu.talsano.spacefx.transformer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.IOException;

import hu.alnonor.common.transformer.ImageTransformer;
import hu.alnonor.common.util.image.BitmapParams;
import hu.alnonor.common.util.image.BitmapUtil;
import hu.talsano.spacefx.listpage.SpaceFXChosenEffects;

public class SpaceFXImageTransformer implements
		ImageTransformer<SpaceFXChosenEffects> {

	SpaceFXChosenEffects chosenEffects;

	Resources resources;

	public SpaceFXImageTransformer(Resources resources) {
		this.resources = resources;
		// Default effects, so transforming works before setChosenEffects is called.
		this.chosenEffects = new SpaceFXChosenEffects(resources);
	}

	@Override
	public void setChosenEffects(SpaceFXChosenEffects chosenEffects) {
		this.chosenEffects = chosenEffects;
	}

	@Override
	public Bitmap transformBitmap(Bitmap sourceBitmap) {

		return transformBitmap(
				sourceBitmap,
				chosenEffects.isLargeEffectOn() ? chosenEffects
						.getChosenLargeShapeId() : chosenEffects
						.getChosenSmallShapeId());

	}

	private Bitmap transformBitmap(Bitmap sourceBitmap, int filterResId) {
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		BitmapParams bitmapParams = new BitmapParams();
		bitmapParams.setHeight(sourceBitmap.getHeight());
		bitmapParams.setWidth(sourceBitmap.getWidth());

		Bitmap shapeBitmap = createFilterBitmap(filterResId, bitmapParams);

		Paint alphaP = new Paint();
		// Paint alpha takes 0–255, so the shape's opacity comes from the alpha effect on that
		// scale.
		alphaP.setAlpha(chosenEffects.getAlphaEffect()
				.getPercentIn8BitScale());
		alphaP.setDither(true);
		alphaP.setAntiAlias(true);
		alphaP.setFilterBitmap(true);
		// SCREEN gives s + d − s·d, so the shape only brightens; black shape pixels leave the
		// source unchanged.
		alphaP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		Bitmap transformedBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// Transparent parts of the source end up black, since it is drawn over this fill.
		transformedBitmap.eraseColor(Color.BLACK);
		Canvas transformedCanvas = new Canvas(transformedBitmap);

		transformedCanvas.drawBitmap(sourceBitmap, 0, 0, new Paint());
		transformedCanvas.drawBitmap(shapeBitmap, 0, 0, alphaP);

		return transformedBitmap;
	}

	/**
	 * Decodes the filter resource, applies the chosen effects and scales and
	 * crops it to the size of the source image.
	 * 
	 * @param filterResId
	 * @param bitmapParams
	 * @return
	 */
	private Bitmap createFilterBitmap(int filterResId,
			BitmapParams bitmapParams) {
		try {
			resources.openRawResource(filterResId).close();
		} catch (IOException e) {
			// nothing was read from it
		}

		Bitmap filterBitmap;
		// For portrait sources (width/height below 1) the two requested decode dimensions are
		// passed in swapped order.
		if (bitmapParams.getWidthPerHeightRatio() < 1.0f) {
			filterBitmap = BitmapUtil.decodeSampledBitmapFromResource(
					resources, filterResId, (int) bitmapParams.getHeight(),
					(int) bitmapParams.getWidth());
		} else {
			filterBitmap = BitmapUtil.decodeSampledBitmapFromResource(
					resources, filterResId, (int) bitmapParams.getWidth(),
					(int) bitmapParams.getHeight());
		}

		// Effects run at decoded size, before the cover-scale and crop.
		filterBitmap = chosenEffects.applyAllEffects(filterBitmap);

		BitmapParams filterParams = new BitmapParams();
		filterParams.setHeight(filterBitmap.getHeight());
		filterParams.setWidth(filterBitmap.getWidth());

		// Shape narrower than the target: scale to target width and crop vertically centred; e.g.
		// target 1000×500, shape 800×800 → 1000×1000, crop from y = 500 − 250 = 250.
		if (filterParams.getWidthPerHeightRatio() < bitmapParams
				.getWidthPerHeightRatio()) {
			filterBitmap = Bitmap.createScaledBitmap(filterBitmap,
					(int) bitmapParams.getWidth(),
					(int) (bitmapParams.getWidth() * filterParams
							.getHeightPerWidthRatio()), true);
			filterBitmap = Bitmap
					.createBitmap(
							filterBitmap,
							0,
							(int) (filterBitmap.getHeight() / 2 - bitmapParams
									.getHeight() / 2.0f),
							(int) bitmapParams.getWidth(),
							(int) bitmapParams.getHeight());
		} else {
			// Otherwise scale to target height and crop horizontally centred; e.g. target
			// 500×1000, shape 800×800 → 1000×1000, crop from x = 250; equal ratios give offset 0.
			filterBitmap = Bitmap.createScaledBitmap(filterBitmap,
					(int) (bitmapParams.getHeight() * filterParams
							.getWidthPerHeightRatio()),
					(int) bitmapParams.getHeight(), true);
			filterBitmap = Bitmap
					.createBitmap(
							filterBitmap,
							(int) (filterBitmap.getWidth() / 2 - bitmapParams
									.getWidth() / 2.0f),
							0,
							(int) bitmapParams.getWidth(),
							(int) bitmapParams.getHeight());
		}
		return filterBitmap;
	}

	@Override
	public SpaceFXChosenEffects getChosenEffects() {
		return chosenEffects;
	}


}
