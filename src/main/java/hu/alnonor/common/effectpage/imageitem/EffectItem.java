/*
 * Base of the pager items. It holds only a soft reference to the image view that shows the item,
 * so the item does not keep that view from being reclaimed.
 */
package hu.alnonor.common.effectpage.imageitem;

import android.widget.ImageView;

import java.lang.ref.SoftReference;

 public abstract class EffectItem {
	 private SoftReference<ImageView> imageViewReference;

    public SoftReference<ImageView> getImageViewReference() {
        return imageViewReference;
    }

    public void setImageViewReference(SoftReference<ImageView> imageViewReference) {
        this.imageViewReference = imageViewReference;
    }
}
