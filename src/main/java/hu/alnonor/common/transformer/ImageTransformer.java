package hu.alnonor.common.transformer;

import android.graphics.Bitmap;

import hu.alnonor.common.effectpage.ChosenEffects;

/**
 * Lays the chosen effects over a bitmap.
 */
public interface ImageTransformer<T extends ChosenEffects> {

	void setChosenEffects(T chosenEffects);

	Bitmap transformBitmap(Bitmap sourceBitmap);

	T getChosenEffects();
}
