package hu.alnonor.common;

import android.graphics.Bitmap;

/**
 * Holds the chosen photo's small and extra-small bitmaps while the user moves between pages.
 */
public class BitmapHolder {

	private static Bitmap smallBitmap;
	private static Bitmap extraSmallBitmap;

	public static Bitmap getSmallBitmap() {
		return smallBitmap;
	}

	public static void setSmallBitmap(Bitmap smallBitmap) {
		BitmapHolder.smallBitmap = smallBitmap;
	}

	public static Bitmap getExtraSmallBitmap() {
		return extraSmallBitmap;
	}

	public static void setExtraSmallBitmap(Bitmap extraSmallBitmap) {
		BitmapHolder.extraSmallBitmap = extraSmallBitmap;
	}
}
