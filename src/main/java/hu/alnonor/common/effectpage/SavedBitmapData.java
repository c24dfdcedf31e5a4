package hu.alnonor.common.effectpage;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * The photo to save and the size of its shown copy, which gives the ratio of the saved picture.
 * The photo is read through its Uri, so the path (null for a content Uri) is not kept.
 */
public class SavedBitmapData {

    private final Uri fileUri;
    private int width;
    private int height;

    public SavedBitmapData(String path, Uri fileUri, ContentResolver contentResolver) {
        this.fileUri = fileUri;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
