/*
 * Supplies the shared image-save task with its transformer: each save builds a new
 * SpaceFXImageTransformer from the context's resources and gives it the chosen effects before
 * returning it.
 */
package hu.talsano.spacefx.effectpage.saveimage;

import android.content.ContentResolver;
import android.content.Context;

import hu.alnonor.common.effectpage.saveimage.ImageSaveTask;
import hu.alnonor.common.transformer.ImageTransformer;
import hu.talsano.spacefx.listpage.SpaceFXChosenEffects;
import hu.talsano.spacefx.transformer.SpaceFXImageTransformer;

public class SpaceFXSaveImageTask extends ImageSaveTask<SpaceFXChosenEffects> {

	public SpaceFXSaveImageTask(Context context, ContentResolver contentResolver) {
		super(context, contentResolver);
	}

	@Override
	protected ImageTransformer<SpaceFXChosenEffects> createImageTransformer(SpaceFXChosenEffects effects) {
		// A new transformer per call, so effects set on it do not carry over to other saves.
		SpaceFXImageTransformer imageTransformer = new SpaceFXImageTransformer(getContext().getResources());
		imageTransformer.setChosenEffects(effects);
		return imageTransformer;
	}
}
