package hu.alnonor.common.effectpage;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import hu.alnonor.common.gallerybrowser.ImageFadeView;
import hu.alnonor.common.transformer.ImageTransformer;

import java.lang.ref.SoftReference;

/**
 * Lays the chosen effects over the base bitmap off the main thread, shows the result and tells the
 * effect manager, which then starts any choice queued meanwhile.
 */
public class ImageEffectApplierTask<T extends ChosenEffects> extends AsyncTask<Integer, Void, Bitmap> {

    private final SoftReference<ImageFadeView> imageViewReference;
    private final EffectManager<T> effectManager;
    private final ImageTransformer<T> imageTransformer;
    private SoftReference<Bitmap> baseBitmapReference;

    public ImageEffectApplierTask(SoftReference<ImageFadeView> imageViewReference, EffectManager<T> effectManager,
            ImageTransformer<T> imageTransformer) {
        this.imageViewReference = imageViewReference;
        this.effectManager = effectManager;
        this.imageTransformer = imageTransformer;
    }

    public void setBaseBitmapReference(SoftReference<Bitmap> baseBitmapReference) {
        this.baseBitmapReference = baseBitmapReference;
    }

    /**
     * The shape id is not read here: the transformer takes it from its chosen effects.
     */
    @Override
    protected Bitmap doInBackground(Integer... shapeIds) {
        Bitmap baseBitmap = baseBitmapReference.get();
        // The base bitmap is softly held, so it may have been collected.
        return baseBitmap == null ? null : imageTransformer.transformBitmap(baseBitmap);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        ImageFadeView imageView = imageViewReference.get();
        if (result != null && imageView != null) {
            imageView.setImageBitmap(result);
            effectManager.imageProcessed();
        } else {
            effectManager.imageProcessFailed();
        }
    }
}
