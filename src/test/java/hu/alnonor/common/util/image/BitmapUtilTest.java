/*
 * Checks BitmapUtil's sampled Uri decoding against generated JPEGs, with its null return for a
 * missing file, and its centre-square crop against bitmaps with a green middle band.
 */
package hu.alnonor.common.util.image;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import hu.talsano.spacefx.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

	@Test
	public void sampledDecodingHalvesWhileBothSidesStayAtLeastAsAsked() throws Exception {
		Uri photo = TestPhotos.jpeg(1000, 600, Color.GREEN);
		// 1000x600 asked for 240x240: sample 2 gives 500x300, but sample 4 would give 150, less
		// than 240, so halving stops at 2.
		assertSize(500, 300, decode(photo, 240, 240));
		// The >= test allows an exact match: 1000/4 = 250 and 600/4 = 150, so the sample reaches
		// 4.
		assertSize(250, 150, decode(photo, 250, 150));
		// Width 1001 is beyond the photo, so the sample stays 1 and the full size comes back.
		assertSize(1000, 600, decode(photo, 1001, 10));
		// Opening a missing file throws FileNotFoundException, an IOException, which the decoder
		// turns into null.
		assertNull(decode(Uri.parse("file:///nowhere/photo.jpg"), 10, 10));
	}

	@Test
	public void cropCenterSquareKeepsTheMiddleOfTheLongerSide() {
		for (boolean wide : new boolean[] {true, false}) {
			Bitmap bitmap = Bitmap.createBitmap(wide ? 30 : 10, wide ? 10 : 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.RED);
			for (int i = 0; i < 10; i++) {
				for (int j = 10; j < 20; j++) {
					// Green fills 10 to 19 of the 30 along the long side; the crop starts at (30 -
					// 10) / 2 = 10, so both corners of the square are green.
					bitmap.setPixel(wide ? j : i, wide ? i : j, Color.GREEN);
				}
			}
			Bitmap square = BitmapUtil.cropCenterSquare(bitmap);
			assertSize(10, 10, square);
			assertEquals(Color.GREEN, square.getPixel(0, 0));
			assertEquals(Color.GREEN, square.getPixel(9, 9));
		}
	}

	private static Bitmap decode(Uri uri, int width, int height) {
		return BitmapUtil.decodeSampledBitmapFromUri(
				RuntimeEnvironment.getApplication().getContentResolver(), uri, width, height);
	}

	private static void assertSize(int width, int height, Bitmap bitmap) {
		assertEquals(width, bitmap.getWidth());
		assertEquals(height, bitmap.getHeight());
	}
}
