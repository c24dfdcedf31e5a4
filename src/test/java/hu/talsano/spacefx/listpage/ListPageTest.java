/*
 * Robolectric tests of the shape list page. Each test first gets a fresh billing service and a
 * 480x800 screen. It then puts an 80x40 photo of one colour into BitmapHolder and also writes it
 * as a JPEG. The page is opened with the JPEG's Uri and path, and the main looper is pumped until
 * the grid has an adapter. The tests check every thumbnail's blend, lock icon and shape resource,
 * the back navigation, what a tap on a locked or an unlocked shape does, and that the scroll is
 * restored.
 */
package hu.talsano.spacefx.listpage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.android.vending.billing.StoreBillingStandIn;

import hu.alnonor.common.BitmapHolder;
import hu.alnonor.common.listpage.griditem.TransformedGridItem;
import hu.talsano.spacefx.R;
import hu.talsano.spacefx.TestPhotos;
import hu.talsano.spacefx.effectpage.SpaceFXImageEffectActivity;
import hu.talsano.spacefx.gallerybrowser.SpaceFXGalleryBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListPageTest {

	/**
	 * Opaque colour of the whole test photo; assertBlend computes each expected thumbnail pixel
	 * from it.
	 */
	static final int PHOTO = 0xFF604020;
	Uri uri;
	SpaceFXListFeaturesActivity page;
	GridView grid;

	@Before
	public void pick() throws Exception {
		StoreBillingStandIn.install();
		TestPhotos.screen(480, 800);
		Bitmap photo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		BitmapHolder.setSmallBitmap(photo);
		uri = TestPhotos.jpeg(80, 40, PHOTO);
		open(new Intent().putExtra("fileUri", uri).putExtra("pathToImage", uri.getPath()));
	}

	/**
	 * The adapter is set later than setup(), so the loop pumps the main looper every 10 ms, for at
	 * most 200 rounds (about two seconds). If no adapter appears, the method returns anyway and
	 * later adapter calls fail.
	 */
	void open(Intent intent) throws Exception {
		intent.setClass(RuntimeEnvironment.getApplication(), SpaceFXListFeaturesActivity.class);
		page = Robolectric.buildActivity(SpaceFXListFeaturesActivity.class, intent).setup().get();
		grid = page.findViewById(R.id.gridview);
		for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	/**
	 * A GridView has children only for visible items, so the position is scrolled into view and
	 * laid out first. The child index is then the position minus the first visible position.
	 */
	void tap(int position) {
		grid.setSelection(position);
		shadowOf(getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
	}

	/**
	 * Screen blend of one 8-bit channel, with integer division. Example for green, shift 8,
	 * against shape 0x00C8FF: p=0x40=64, s=0xC8=200, result 64+200-12800/255=264-50=214.
	 */
	static int screen(int photo, int shape, int shift) {
		int p = photo >> shift & 255, s = shape >> shift & 255;
		return p + s - p * s / 255;
	}

	/**
	 * Checks blue, green and red (shifts 0, 8 and 16) but not alpha, allowing a difference of 2
	 * per channel.
	 */
	static void assertBlend(int shape, int pixel) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(screen(PHOTO, shape, shift), pixel >> shift & 255, 2);
		}
	}

	@Test
	public void j4_everyShapeOverThePhotoInOrderLockedGroupsMarked_backToGallery() {
		assertEquals(View.GONE, page.findViewById(R.id.preanimationlayout).getVisibility());
		ListAdapter adapter = grid.getAdapter();
		// One header at grid position 0, then 58 shapes.
		assertEquals(1 + 58, adapter.getCount());
		String[] groups = { "basic", "pro", "instagram", "rate" };
		int[] colours = { 0x00C8FF, 0xFF00C8, 0xFF8C00, 0x78FF00 };
		// Group g covers shapes starts[g] to starts[g+1]-1: 10 basic, 40 pro, 4 instagram and 4
		// rate. The adapter position is i+1 because of the header.
		int[] starts = { 0, 10, 50, 54, 58 };
		for (int g = 0; g < 4; g++) {
			for (int i = starts[g]; i < starts[g + 1]; i++) {
				View item = adapter.getView(i + 1, null, grid);
				Bitmap picture = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.griditemimage)).getDrawable())
						.getBitmap();
				// The centre pixel of the 80x40 picture carries the group colour. A corner blended
				// with black leaves the photo unchanged, because screen(p, 0) = p.
				assertBlend(colours[g], picture.getPixel(40, 20));
				assertBlend(Color.BLACK, picture.getPixel(1, 1));
				assertEquals(g == 0 ? View.GONE : View.VISIBLE, item.findViewById(R.id.griditemlock).getVisibility());
				// Expected resource name, e.g. shape i=12 in pro gives 12-10+1=3, "pro_03_320".
				int shapeId = page.getResources().getIdentifier(
						String.format("%s_%02d_320", groups[g], i - starts[g] + 1), "drawable", page.getPackageName());
				assertEquals(shapeId, ((TransformedGridItem) adapter.getItem(i + 1))
						.getGridShape().getShapeResource().getSmallResId());
			}
		}

		page.onBackPressed();
		assertEquals(SpaceFXGalleryBrowserActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void j5_tapOpensAnUnlockedShapeOnly() {
		// Position 11 is the first pro shape. It is locked, so only the pro unlock popup appears
		// and nothing is started.
		tap(11);
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(page.getString(R.string.unlock_popup_pro),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Position 2 is the second basic shape. Its effect page gets both resource ids and the
		// same photo Uri and path.
		tap(2);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(SpaceFXImageEffectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.drawable.basic_02_320, next.getIntExtra("smallEffectId", 0));
		assertEquals(R.drawable.basic_02_large, next.getIntExtra("largeEffectId", 0));
		assertEquals(uri, next.getParcelableExtra("fileUri"));
		assertEquals(uri.getPath(), next.getStringExtra("pathToImage"));
	}

	@Test
	public void listStateSentToTheEffectPageRestoresTheScroll() throws Exception {
		// Position 10 is the last basic shape; on this screen selecting it scrolls the grid, so
		// the first visible position is above 0.
		tap(10);
		int first = grid.getFirstVisiblePosition();
		assertTrue(first > 0);
		// The effect page hands the list state back on return.
		open(new Intent(shadowOf(page).getNextStartedActivity()));
		// Lets the page's posted work run before the scroll is compared.
		shadowOf(getMainLooper()).idle();
		assertEquals(first, grid.getFirstVisiblePosition());
	}
}
