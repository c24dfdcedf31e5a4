package hu.alnonor.common.effectpage.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Colour look-up table filter. The small table is a 64x8 image of an 8x8x8 colour cube: blue
 * picks the 8x8 tile (x / 8), red the column inside it (x % 8) and green the row (y). Entry i of
 * a channel stands for the value i * 255 / 7; each pixel takes the entry nearest to its colour.
 */
public class LUTFilter extends Filter {
	private static final int CUBE_SIZE = 8;

	private final int smallLutResId;

	public LUTFilter(Resources resources, int lutResId, int smallLutResId) {
		super(resources);
		this.smallLutResId = smallLutResId;
	}

	@Override
	public Bitmap applySmallFilterToBitmap(Bitmap bitmap) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		Bitmap lut = BitmapFactory.decodeResource(resources, smallLutResId, opts);
		int lutWidth = CUBE_SIZE * CUBE_SIZE;
		int[] table = new int[lutWidth * CUBE_SIZE];
		lut.getPixels(table, 0, lutWidth, 0, 0, lutWidth, CUBE_SIZE);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int color = pixels[i];
			int r = nearestEntry(color >> 16);
			int g = nearestEntry(color >> 8);
			int b = nearestEntry(color);
			// Keeps the pixel's own alpha.
			pixels[i] = (color & 0xff000000) | (table[g * lutWidth + b * CUBE_SIZE + r] & 0x00ffffff);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int nearestEntry(int channel) {
		return ((channel & 0xff) * (CUBE_SIZE - 1) + 127) / 255;
	}

	@Override
	public String getReadableName() {
		return resources.getResourceEntryName(smallLutResId);
	}
}
