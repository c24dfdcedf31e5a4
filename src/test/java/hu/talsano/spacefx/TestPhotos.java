package hu.talsano.spacefx;

import android.graphics.Bitmap;
import android.net.Uri;

import hu.alnonor.common.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos and screen sizes for the tests.
 */
public final class TestPhotos {

	private TestPhotos() {
	}

	/** A JPEG of one colour, written to a fresh temporary file. */
	public static Uri jpeg(int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return Uri.fromFile(file);
	}

	/** Sets the screen size the way the splash page stores it. */
	public static void screen(int width, int height) {
		Constants.setScreenWidth(width);
		Constants.setScreenHeight(height);
	}
}
