package hu.alnonor.common.effectpage.imageitem;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Renders an item's preview in the background; the subclass' doInBackground makes the bitmap,
 * which is then put into the item's image view if that is still alive.
 */
public abstract class EffectItemLoaderTask<T extends EffectItem, Params, Progress> extends
		AsyncTask<Params, Progress, Bitmap> {
	protected T imageItem;

	public EffectItemLoaderTask(T item, Resources resources) {
		this.imageItem = item;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageItem.getImageViewReference().get();
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
