/*
 * Specialises the shared effect manager for SpaceFXChosenEffects. When the base class needs an
 * applier task, this factory builds a SpaceFXEffectApplierTask and passes itself in as that task's
 * manager.
 */
package hu.talsano.spacefx.listpage;

import hu.alnonor.common.effectpage.EffectManager;
import hu.alnonor.common.effectpage.ImageEffectApplierTask;
import hu.alnonor.common.gallerybrowser.ImageFadeView;
import hu.alnonor.common.transformer.ImageTransformer;

import java.lang.ref.SoftReference;

public class SpaceFXEffectManager extends EffectManager<SpaceFXChosenEffects> {

	public SpaceFXEffectManager(SpaceFXChosenEffects chosenEffects, ImageTransformer<SpaceFXChosenEffects> imageTransformer) {
		super(chosenEffects, imageTransformer);
	}

	@Override
	protected ImageEffectApplierTask<SpaceFXChosenEffects> createImageEffectApplierTask(
			SoftReference<ImageFadeView> softImageViewHolder,
			ImageTransformer<SpaceFXChosenEffects> imageTransformer) {
		// Passing this links each task back to the manager that created it.
		return new SpaceFXEffectApplierTask(softImageViewHolder, this, imageTransformer);
	}
}
