/*
 * Merges effect and filter choices so that each choice method starts a task only when none is
 * running. Choices that arrive during a task are parked in the waiting fields, and a newer one
 * overwrites an older one. When the task reports back through imageProcessed or
 * imageProcessFailed, the parked values are merged into chosenEffects and a single new task
 * starts. Subclasses supply the task and may add parameters to it before it runs.
 */
package hu.alnonor.common.effectpage;

import android.graphics.Bitmap;

import hu.alnonor.common.effectpage.filterchooser.FilterItem;
import hu.alnonor.common.gallerybrowser.ImageFadeView;
import hu.alnonor.common.transformer.ImageTransformer;

import java.lang.ref.SoftReference;

/**
 * Manage choices from effectpage.
 * Controls image processing with async tasks, queue new requests, change images,
 */
public abstract class EffectManager<T extends ChosenEffects> {

    /**
     * These hold pending choices; null means nothing is waiting.
     */
    protected ChosenEffects effectsWaiting;
    protected FilterItem filterWaiting;

    /**
     * Soft references let the bitmap and the view be reclaimed under memory pressure; the task
     * receives the references, not the objects.
     */
    private SoftReference<Bitmap> bitmapReference;
    private SoftReference<ImageFadeView> imageViewReference;

    private final ImageTransformer<T> imageTransformer;

    /**
     * Set by startImageProcess and cleared only by imageProcessed or imageProcessFailed; while it
     * is set, choices are parked instead of started.
     */
    protected boolean isProcessing = false;
    protected ChosenEffects chosenEffects;

    protected abstract ImageEffectApplierTask<T> createImageEffectApplierTask(
            SoftReference<ImageFadeView> imageViewReference, ImageTransformer<T> imageTransformer);

    public EffectManager(T chosenEffects, ImageTransformer<T> imageTransformer) {
        this.chosenEffects = chosenEffects;
        this.imageTransformer = imageTransformer;
    }

    public void imageProcessed() {
        isProcessing = false;
        checkForWaiting();
    }

    public void imageProcessFailed() {
        System.out.println("Image process failed: ");
        isProcessing = false;
        checkForWaiting();
    }

    /**
     * Starts imageProcess if anything is waiting
     */
    private void checkForWaiting() {
        if (filterWaiting != null || effectsWaiting != null) {
            updateProperties();
            startImageProcess();

        }
    }

    protected void updateProperties() {
        // Effects are applied before the filter, so a pending filter overrides the filter inside
        // new effects. For example, after effectsChosen(e) and filterChosen(f) during one task,
        // the next task uses e with f.
        if (effectsWaiting != null) {
            this.chosenEffects = effectsWaiting;
            ((ImageTransformer) imageTransformer).setChosenEffects(this.chosenEffects);
            effectsWaiting = null;
        }
        if (filterWaiting != null) {
            this.chosenEffects.setFilterItem(filterWaiting);
            filterWaiting = null;
        }
    }

    protected void startImageProcess() {
        isProcessing = true;
        ImageEffectApplierTask<T> effectTask = createImageEffectApplierTask(imageViewReference, imageTransformer);
        effectTask.setBaseBitmapReference(bitmapReference);
        addExtraParamsToEffectApplierTask(effectTask);
        // The large shape id is the task's only execute argument; the base bitmap and any extras
        // are set on the task beforehand.
        effectTask.execute(chosenEffects.getChosenLargeShapeId());
    }

    protected void addExtraParamsToEffectApplierTask(ImageEffectApplierTask<T> effectTask) {}

    public void filterChosen(FilterItem filter) {
        if (filter != null) {
            filterWaiting = filter;
            if (!isProcessing) {
                updateProperties();
                startImageProcess();
            }
        }
    }

    public void multipleChosen(T effects) {
        // The effects' own filter is also parked, so it wins over any filter parked earlier by
        // filterChosen.
        filterWaiting = effects.getFilterItem();
        effectsWaiting = effects;

        if (!isProcessing) {
            updateProperties();
            startImageProcess();
        }
    }

    public void effectsChosen(ChosenEffects effects) {
        effectsWaiting = effects;
        if (!isProcessing) {
            updateProperties();
            startImageProcess();
        }
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmapReference = new SoftReference<>(bitmap);
    }

    public void setLargeBitmap(Bitmap bitmap) {
        this.bitmapReference = new SoftReference<>(bitmap);
        // Re-choosing the current filter reprocesses the new bitmap, or parks the request if a
        // task is busy.
        filterChosen(chosenEffects.getFilterItem());
    }

    public void setImageView(ImageFadeView imageView) {
        this.imageViewReference = new SoftReference<>(imageView);
    }

    public String actualFilterName() {
        // Once updateProperties has applied the pending filter, the applied one is the actual one.
        return (filterWaiting != null ? filterWaiting : chosenEffects.getFilterItem()).getReadableName();
    }

    public ChosenEffects getChosenEffects() {
        return chosenEffects;
    }
}
