/*
 * Cross-fades over 300 ms from the previously set bitmap to each new one. getShownBitmap returns
 * the newest bitmap even while the fade is still running.
 */
package hu.alnonor.common.gallerybrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that cross-fades from the bitmap it shows to a newly set one.
 */
public class ImageFadeView extends ImageView {

	private static final int FADE_DURATION_MS = 300;

	private Bitmap shownBitmap;

	public ImageFadeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		Bitmap previous = shownBitmap;
		shownBitmap = bitmap;
		// The first bitmap has nothing to fade from, so it is set directly.
		if (previous == null) {
			super.setImageBitmap(bitmap);
			return;
		}
		TransitionDrawable fade = new TransitionDrawable(new Drawable[] {
				new BitmapDrawable(getResources(), previous), new BitmapDrawable(getResources(), bitmap) });
		// This also fades the old layer out, so transparent parts of the new bitmap do not keep
		// showing the old one.
		fade.setCrossFadeEnabled(true);
		setImageDrawable(fade);
		fade.startTransition(FADE_DURATION_MS);
	}

	public Bitmap getShownBitmap() {
		return shownBitmap;
	}
}
