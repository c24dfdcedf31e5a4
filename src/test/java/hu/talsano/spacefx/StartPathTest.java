/*
 * Drives the app's start paths through real activities. The splash page stores its measured size
 * and starts the gallery browser after a second; the browser's picker either is cancelled or hands
 * back a photo that opens the list page; a shared photo reaches the list page through the share
 * receiver. Constants and BitmapHolder are static, so @Before resets the screen size and the small
 * bitmap that tests read.
 */
package hu.talsano.spacefx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import hu.alnonor.common.BitmapHolder;
import hu.alnonor.common.util.Constants;
import hu.talsano.spacefx.gallerybrowser.SpaceFXGalleryBrowserActivity;
import hu.talsano.spacefx.gallerybrowser.SpaceFXShareIntentReceiver;
import hu.talsano.spacefx.listpage.SpaceFXListFeaturesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	@Before
	public void freshApp() {
		// Zero size and no small bitmap, so a test sees only what its own pages store.
		TestPhotos.screen(0, 0);
		BitmapHolder.setSmallBitmap(null);
	}

	@Test
	public void j1_splashStoresSizeThenOpensGalleryBrowserOneSecondLater() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling the looper lets the layout run, so the view has a measured size.
		shadowOf(getMainLooper()).idle();
		View layout = splash.findViewById(R.id.nostatusbarsview);
		assertTrue(layout.getWidth() > 0);
		// The stored screen size must match the measured layout view exactly (delta 0).
		assertEquals(layout.getWidth(), Constants.getScreenWidth(), 0);
		assertEquals(layout.getHeight(), Constants.getScreenHeight(), 0);

		// 999 ms starts nothing; the next 1 ms reaches the one-second mark and starts the browser.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(SpaceFXGalleryBrowserActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void j2_pickedPhotoOpensListPage_cancelLeavesBrowserOpen() throws Exception {
		TestPhotos.screen(600, 1000);
		// The picker covers the page; back from it the page shows again, without asking again.
		ActivityController<SpaceFXGalleryBrowserActivity> controller =
				Robolectric.buildActivity(SpaceFXGalleryBrowserActivity.class).setup().pause().stop();
		SpaceFXGalleryBrowserActivity cancelled = controller.get();
		// Answering the started picker intent delivers RESULT_CANCELED to the page's
		// onActivityResult.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		assertFalse(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());

		SpaceFXGalleryBrowserActivity browser = Robolectric.buildActivity(SpaceFXGalleryBrowserActivity.class).setup().get();
		Intent pick = shadowOf(browser).getNextStartedActivity();
		// The picker asks for any image type.
		assertEquals("image/*", pick.getType());
		Uri photo = TestPhotos.jpeg(1200, 800, Color.RED);
		shadowOf(browser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

		assertListPageStartedWith(photo, shadowOf(browser).getNextStartedActivity());
		// SMALL is half of 600: the longer side 300, proportions kept; extra small a 600/7 square.
		assertEquals(300, BitmapHolder.getSmallBitmap().getWidth());
		// 1200x800 scaled to a longer side of 300 gives 800 * 300 / 1200 = 200.
		assertEquals(200, BitmapHolder.getSmallBitmap().getHeight());
		// 600 / 7 = 85 in integer division.
		assertEquals(85, BitmapHolder.getExtraSmallBitmap().getHeight());
		// The middle pixel allows JPEG error: red above 240 and blue below 16.
		int pixel = BitmapHolder.getSmallBitmap().getPixel(150, 100);
		assertTrue(Color.red(pixel) > 240 && Color.blue(pixel) < 16);
	}

	@Test
	public void j3_sharedPhotoInFreshAppOpensListPage() throws Exception {
		// Portrait photo, and no screen size set, as in a fresh app.
		Uri photo = TestPhotos.jpeg(800, 1200, Color.BLUE);
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo);
		// The manifest must route an image/jpeg ACTION_SEND to the receiver.
		assertEquals(SpaceFXShareIntentReceiver.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
		SpaceFXShareIntentReceiver receiver = Robolectric.buildActivity(SpaceFXShareIntentReceiver.class, send).setup().get();

		// The receiver itself must store a nonzero screen size, since @Before left it at zero.
		assertTrue(Constants.getScreenWidth() > 0 && Constants.getScreenHeight() > 0);
		assertListPageStartedWith(photo, shadowOf(receiver).getNextStartedActivity());
		int small = Constants.getSmallImageSize();
		assertEquals(small, BitmapHolder.getSmallBitmap().getHeight());
		// Portrait: the longer side is the height at the small size, and the width is two thirds
		// of it, as 800 / 1200 = 2/3.
		assertEquals(small * 2 / 3, BitmapHolder.getSmallBitmap().getWidth());
		assertTrue(receiver.isFinishing());
	}

	/**
	 * The list page gets the Uri as fileUri and its path as pathToImage.
	 */
	private static void assertListPageStartedWith(Uri photo, Intent next) {
		assertEquals(SpaceFXListFeaturesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(photo, next.getParcelableExtra("fileUri"));
		assertEquals(photo.getPath(), next.getStringExtra("pathToImage"));
	}
}
