/*
 * Binds the shared effect-applier task to SpaceFXChosenEffects. The constructor only passes the
 * soft reference to the target fade view, the effect manager and the transformer on to the base
 * class.
 */
package hu.talsano.spacefx.listpage;

import hu.alnonor.common.effectpage.EffectManager;
import hu.alnonor.common.effectpage.ImageEffectApplierTask;
import hu.alnonor.common.gallerybrowser.ImageFadeView;
import hu.alnonor.common.transformer.ImageTransformer;

import java.lang.ref.SoftReference;

public class SpaceFXEffectApplierTask extends ImageEffectApplierTask<SpaceFXChosenEffects> {

	public SpaceFXEffectApplierTask(SoftReference<ImageFadeView> selectedFrameImageViewRef,
			EffectManager<SpaceFXChosenEffects> effectManager, ImageTransformer<SpaceFXChosenEffects> imageTransformer) {
		super(selectedFrameImageViewRef, effectManager, imageTransformer);
	}
}
