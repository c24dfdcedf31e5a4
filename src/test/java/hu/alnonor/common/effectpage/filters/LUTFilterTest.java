/*
 * Builds LUTFilter from two drawable tables and runs a one-row, two-pixel photo through its small
 * filter, checking each output pixel exactly.
 */
package hu.alnonor.common.effectpage.filters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import hu.alnonor.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LUTFilterTest {

	/** Through the invert table; (100, 30, 250) takes the nearest entry (109, 36, 255). */
	@Test
	public void mapsEachPixelThroughTheTable() {
		// Pixel 0 sits on a table entry and pixel 1 lies off one, so both an exact lookup and a
		// nearest-entry lookup are checked.
		Bitmap photo = Bitmap.createBitmap(new int[] {Color.rgb(255, 36, 109), Color.rgb(100, 30, 250)}, 2, 1,
				Bitmap.Config.ARGB_8888);
		Bitmap result = new LUTFilter(RuntimeEnvironment.getApplication().getResources(),
				R.drawable.filter_lut_01, R.drawable.pnglut_small_1).applySmallFilterToBitmap(photo);

		assertEquals(Color.rgb(0, 219, 146), result.getPixel(0, 0));
		assertEquals(Color.rgb(146, 219, 0), result.getPixel(1, 0));
	}
}
