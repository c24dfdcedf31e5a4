package hu.alnonor.common.effectpage.saveimage;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.effectpage.SavedBitmapData;
import hu.alnonor.common.gallerybrowser.GalleryBrowserActivity;
import hu.alnonor.common.transformer.ImageTransformer;
import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.image.BitmapParams;
import hu.alnonor.common.util.image.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads the original photo at save size, lays the chosen effects on it and writes it as a JPEG
 * into Pictures/ and the gallery browser's save folder. The listener gets the saved file's Uri.
 */
public abstract class ImageSaveTask<T extends ChosenEffects> extends AsyncTask<SavedBitmapData, Void, Uri> {

    private final Context context;
    private final ContentResolver contentResolver;
    private T chosenEffects;
    private ImageSavedListener imageSavedListener;

    public ImageSaveTask(Context context, ContentResolver contentResolver) {
        this.context = context;
        this.contentResolver = contentResolver;
    }

    protected abstract ImageTransformer<T> createImageTransformer(T effects);

    @Override
    protected Uri doInBackground(SavedBitmapData... params) {
        SavedBitmapData bitmapData = params[0];
        // Decoded with both sides at least the largest save size (or whole, when smaller), so the
        // shorter side read is what the photo itself offers.
        int maxSaveSize = (int) Constants.getImageSaveSize(Float.MAX_VALUE);
        Bitmap photo = BitmapUtil.decodeSampledBitmapFromUri(contentResolver, bitmapData.getFileUri(),
                maxSaveSize, maxSaveSize);
        BitmapParams ratio = new BitmapParams();
        ratio.setWidth(bitmapData.getWidth());
        ratio.setHeight(bitmapData.getHeight());
        BitmapParams saveSize = Constants.calculateWidthAndHeightForSaveSize(ratio,
                Math.min(photo.getWidth(), photo.getHeight()));
        photo = Bitmap.createScaledBitmap(photo, (int) saveSize.getWidth(), (int) saveSize.getHeight(), true);

        // The effects are the page's own: their transform size is given back after the save.
        ChosenEffects.TransformSize pageSize = chosenEffects.getTransformSize();
        chosenEffects.setTransformSize(ChosenEffects.TransformSize.SAVE);
        Bitmap savedBitmap;
        try {
            savedBitmap = createImageTransformer(chosenEffects).transformBitmap(photo);
        } finally {
            chosenEffects.setTransformSize(pageSize);
        }

        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                GalleryBrowserActivity.getSaveDirectoryName());
        directory.mkdirs();
        File file = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * The listener is told only when the file was written.
     */
    @Override
    protected void onPostExecute(Uri savedImageUri) {
        if (savedImageUri != null) {
            imageSavedListener.onImageSaved(savedImageUri);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setChosenEffects(T chosenEffects) {
        this.chosenEffects = chosenEffects;
    }

    public void setImageSavedListener(ImageSavedListener imageSavedListener) {
        this.imageSavedListener = imageSavedListener;
    }

    public interface ImageSavedListener {
        void onImageSaved(Uri savedImageUri);
    }
}
