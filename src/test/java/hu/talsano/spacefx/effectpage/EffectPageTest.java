/*
 * Each test starts in @Before: the gallery browser gets a 1200x800 dark red photo, the list page
 * opens from its intent, grid item 1 is tapped, and the effect page opens and waits for a shown
 * bitmap. The tests check the rendered picture and its edits, the saved file's size and colours,
 * share, add-more, the more-apps panel, back navigation and EffectManager's queueing. Background
 * work finishes off the main thread, so every wait goes through await, which sleeps and advances
 * the main looper in turn. effectIntent is kept so tests can reopen the page or compare what back
 * sends.
 */
package hu.talsano.spacefx.effectpage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingStandIn;

import hu.alnonor.common.BitmapHolder;
import hu.alnonor.common.effectpage.ChosenEffects.TransformSize;
import hu.alnonor.common.effectpage.SavedBitmapData;
import hu.alnonor.common.gallerybrowser.ImageFadeView;
import hu.alnonor.common.listpage.griditem.TransformedGridItem;
import hu.alnonor.common.transformer.ImageTransformer;
import hu.talsano.spacefx.R;
import hu.talsano.spacefx.TestPhotos;
import hu.talsano.spacefx.effectpage.saveimage.SpaceFXSaveImageTask;
import hu.talsano.spacefx.gallerybrowser.SpaceFXGalleryBrowserActivity;
import hu.talsano.spacefx.listpage.SpaceFXChosenEffects;
import hu.talsano.spacefx.listpage.SpaceFXEffectManager;
import hu.talsano.spacefx.listpage.SpaceFXListFeaturesActivity;
import hu.talsano.spacefx.transformer.SpaceFXImageTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EffectPageTest {

	Intent effectIntent;
	SpaceFXImageEffectActivity page;
	ImageFadeView image;

	/** A 1200x800 dark red photo picked in the gallery browser; the first shape tapped on the list page. */
	@Before
	public void openEffectPage() throws Exception {
		StoreBillingStandIn.install();
		// The 480 px screen width drives the shown and saved sizes checked below.
		TestPhotos.screen(480, 800);
		Activity browser = Robolectric.buildActivity(SpaceFXGalleryBrowserActivity.class).setup().get();
		shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(TestPhotos.jpeg(1200, 800, Color.rgb(128, 0, 0))));
		Activity list = Robolectric.buildActivity(SpaceFXListFeaturesActivity.class,
				shadowOf(browser).getNextStartedActivity()).setup().get();
		GridView grid = list.findViewById(R.id.gridview);
		// The grid gets its adapter later, so it is awaited before any click.
		await(() -> grid.getAdapter() != null);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		effectIntent = shadowOf(list).getNextStartedActivity();
		page = open(effectIntent);
		image = page.findViewById(R.id.image);
		await(() -> image.getShownBitmap() != null);
	}

	@Test
	public void j10_shapeScreenBlended_mirrorRotateAlphaRerender() throws Exception {
		Bitmap shown = image.getShownBitmap();
		// 1200x800 shown at the 480 screen width gives 800 * 480 / 1200 = 320.
		assertEquals(480, shown.getWidth());
		assertEquals(320, shown.getHeight());
		// The centre shows the shape's blended colour, and a pixel near the corner keeps the
		// photo's dark red.
		assertColor(0x80c8ff, shown.getPixel(240, 160));
		assertColor(0x800000, shown.getPixel(2, 2));

		// Each step must swap in a new, different bitmap, and changed returns it for the next
		// step's comparison.
		shown = changed(shown, () -> tap("Mirror"));
		shown = changed(shown, () -> tap("Rotate"));
		SeekBar alpha = page.findViewById(R.id.alpha_seekbar);
		alpha.setProgress(0);
		// The rerender is awaited after the stop-tracking callback, the one a finished drag would
		// call.
		shown = changed(shown, () -> shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha));
		assertTrue(Color.green(shown.getPixel(240, 160)) < 60);
	}

	@Test
	public void j11_saveWritesSaveSizeJpegWithEffects() throws Exception {
		tap("Save");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The dialog message contains the saved path; everything from the save folder's path
		// onward is taken as the file path.
		String path = message.substring(message.indexOf(saveFolder().getPath()));
		Bitmap saved = decode(path);
		// 480 px screen: the shorter side is capped at 720.
		assertEquals(1080, saved.getWidth());
		// The longer side follows: 1200 * 720 / 800 = 1080.
		assertEquals(720, saved.getHeight());
		// (540, 360) is the centre of 1080x720, and (3, 3) is near a corner.
		assertColor(0x80c8ff, saved.getPixel(540, 360));
		assertColor(0x800000, saved.getPixel(3, 3));
		assertTrue(path.endsWith(".jpg"));
	}

	@Test
	public void j12_shareSendsSavedPicture_instagramOnlyWhenInstalled() throws Exception {
		// Without Instagram installed, its share button is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.instaShareButton).getVisibility());
		tap("Share");
		// Share starts a chooser; the send intent is carried in its EXTRA_INTENT.
		Intent send = awaitStarted(page).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(page.getString(R.string.share_intent_text), send.getStringExtra(Intent.EXTRA_TEXT));
		assertSaved(send.getParcelableExtra(Intent.EXTRA_STREAM));

		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		shadowOf(page.getPackageManager()).installPackage(instagram);
		// A fresh page is opened after installing, so visibility is read from a page created with
		// Instagram present.
		SpaceFXImageEffectActivity withInsta = open(effectIntent);
		View button = withInsta.findViewById(R.id.instaShareButton);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		send = awaitStarted(withInsta);
		// The Instagram share names the package on the intent itself.
		assertEquals("com.instagram.android", send.getPackage());
		assertSaved(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void j13_addMoreSavesAndReopensListPageOnResult() throws Exception {
		tap("Add");
		Intent next = awaitStarted(page);
		assertEquals(SpaceFXListFeaturesActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("fromImageEffectPage", false));
		// Add saves the picture first and passes the saved file on as fileUri.
		assertSaved(next.getParcelableExtra("fileUri"));
		// The small bitmap now holds the rendered result: 1200x800 at half of 480 is 240x160,
		// whose centre (120, 80) shows the blended colour.
		assertColor(0x80c8ff, BitmapHolder.getSmallBitmap().getPixel(120, 80));
		assertTrue(page.isFinishing());
	}

	@Test
	public void j14_moreAppsPageSlidesWithReadableListSevenLinksAndFollowUnlock() throws Exception {
		View more = page.findViewById(R.id.moreappslayout);
		View buttons = page.findViewById(R.id.effectButtonsLayout);
		tap("More");
		assertEquals(View.VISIBLE, more.getVisibility());
		// The buttons hide only after the slide, so that is awaited.
		await(() -> buttons.getVisibility() == View.INVISIBLE);

		ListView apps = page.findViewById(R.id.moreapps_list);
		// Two apps are listed, and item 1 is checked by its title.
		assertEquals(2, apps.getAdapter().getCount());
		assertEquals("Swag Animals", apps.getAdapter().getItem(1));
		TextView row = (TextView) apps.getAdapter().getView(0, null, apps);
		assertEquals(Color.WHITE, row.getCurrentTextColor());
		row.performClick();
		// Tapping row 0 opens its market page.
		assertEquals("market://details?id=com.don.meow", awaitStarted(page).getDataString());

		// Seven links are tapped in order, and opened records each started intent as its action
		// plus its data.
		int[] links = {R.id.morepageFollow, R.id.morepageLike, R.id.morepageMeow, R.id.morepageSwag,
				R.id.sharelayout, R.id.ratelayout, R.id.supportlayout};
		List<String> opened = new ArrayList<>();
		Intent follow = null;
		for (int link : links) {
			page.findViewById(link).performClick();
			Intent started = awaitStarted(page);
			// The Follow intent is kept, to send it a result below.
			follow = link == R.id.morepageFollow ? started : follow;
			opened.add(started.getAction() + " " + started.getDataString());
		}
		assertTrue(opened.get(0).contains("instagram.com"));
		assertTrue(opened.get(1).contains("facebook"));
		assertEquals("android.intent.action.VIEW market://details?id=com.don.swaganimals", opened.get(3));
		// Sharing the app starts a chooser with no data.
		assertEquals("android.intent.action.CHOOSER null", opened.get(4));
		assertEquals("android.intent.action.VIEW market://details?id=hu.talsano.spacefx", opened.get(5));
		assertTrue(opened.get(6).startsWith("android.intent.action.SENDTO mailto:"));

		// Back from Follow unlocks the Instagram group and thanks, as on the list page.
		shadowOf(page).receiveResult(follow, Activity.RESULT_OK, null);
		// Idling lets the thanks dialog show.
		shadowOf(getMainLooper()).idle();
		assertEquals(page.getString(R.string.unlock_thxpopup_instagram),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Tapping More again slides the panel back and shows the buttons.
		tap("More");
		await(() -> more.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, buttons.getVisibility());

		// Back starts the list page, which is built from that intent to read its grid.
		page.onBackPressed();
		GridView grid = Robolectric.buildActivity(SpaceFXListFeaturesActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get().findViewById(R.id.gridview);
		await(() -> grid.getAdapter() != null);
		// Of grid positions 51 to 55, only 55 stays locked after the Instagram unlock.
		for (int position = 51; position < 56; position++) {
			assertEquals(position == 55, ((TransformedGridItem) grid.getItemAtPosition(position)).isLockFeature());
		}
	}

	@Test
	public void j15_backSlidesMoreAppsDownThenReturnsToListWithItsState() throws Exception {
		View more = page.findViewById(R.id.moreappslayout);
		tap("More");
		await(() -> page.findViewById(R.id.effectButtonsLayout).getVisibility() == View.INVISIBLE);
		// The first back only slides the panel down and starts nothing.
		page.onBackPressed();
		await(() -> more.getVisibility() == View.GONE);
		assertNull(shadowOf(page).getNextStartedActivity());

		page.onBackPressed();
		Intent back = shadowOf(page).getNextStartedActivity();
		assertEquals(SpaceFXListFeaturesActivity.class.getName(), back.getComponent().getClassName());
		// The same list state object comes back, along with the same photo Uri.
		assertSame(effectIntent.getParcelableExtra("listState"), back.getParcelableExtra("listState"));
		assertEquals(effectIntent.getParcelableExtra("fileUri"), back.getParcelableExtra("fileUri"));
		assertTrue(page.isFinishing());
	}

	/** Choices made while one renders wait; only the latest of them is rendered next. */
	@Test
	public void effectManagerRendersOnlyLatestQueuedChoice() throws Exception {
		// Records which ChosenEffects each render used and returns the source unchanged.
		List<SpaceFXChosenEffects> rendered = new ArrayList<>();
		ImageTransformer<SpaceFXChosenEffects> transformer = new SpaceFXImageTransformer(page.getResources()) {
			@Override
			public Bitmap transformBitmap(Bitmap source) {
				rendered.add(getChosenEffects());
				return source;
			}
		};
		SpaceFXChosenEffects first = new SpaceFXChosenEffects(page.getResources());
		SpaceFXChosenEffects second = new SpaceFXChosenEffects(page.getResources());
		SpaceFXChosenEffects third = new SpaceFXChosenEffects(page.getResources());
		SpaceFXEffectManager manager = new SpaceFXEffectManager(first, transformer);
		manager.setImageView(image);
		manager.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Three choices in a row: the first renders at once, the second and third wait, and only
		// the third is kept, so there are exactly two renders.
		manager.effectsChosen(first);
		manager.effectsChosen(second);
		manager.effectsChosen(third);
		// isProcessing false shows no render is still running, so a third render would already be
		// counted.
		await(() -> rendered.size() == 2 && !manager.isProcessing());
		assertSame(first, rendered.get(0));
		assertSame(third, rendered.get(1));
	}

	/** The shorter side is the photo's own, capped at 1.5 screen widths and raised to 250; the page keeps its size. */
	@Test
	public void saveSizeFollowsPhotoWithinLimits() throws Exception {
		// 1000x2000: the shorter side 1000 is capped at 720, and the longer becomes 2000 * 720 /
		// 1000 = 1440.
		assertSavedSize(1000, 2000, 720, 1440);
		// 200x100: the shorter side 100 is raised to 250, and the longer becomes 200 * 250 / 100 =
		// 500.
		assertSavedSize(200, 100, 500, 250);
		// 300x400 lies within the limits and keeps its size.
		assertSavedSize(300, 400, 300, 400);
	}

	private void assertSavedSize(int width, int height, int savedWidth, int savedHeight) throws Exception {
		SpaceFXChosenEffects effects = new SpaceFXChosenEffects(page.getResources());
		// Set before saving and checked afterwards, so the save must leave the size as it found
		// it.
		effects.setTransformSize(TransformSize.EFFECTPAGE);
		Uri[] saved = new Uri[1];
		SpaceFXSaveImageTask task = new SpaceFXSaveImageTask(page, page.getContentResolver());
		task.setChosenEffects(effects);
		task.setImageSavedListener(uri -> saved[0] = uri);
		SavedBitmapData data = new SavedBitmapData(null, TestPhotos.jpeg(width, height, Color.BLUE), null);
		data.setWidth(width);
		data.setHeight(height);
		task.execute(data);
		await(() -> saved[0] != null);
		Bitmap bitmap = decode(saved[0].getPath());
		assertEquals(savedWidth, bitmap.getWidth());
		assertEquals(savedHeight, bitmap.getHeight());
		assertEquals(TransformSize.EFFECTPAGE, effects.getTransformSize());
	}

	private static SpaceFXImageEffectActivity open(Intent intent) {
		return Robolectric.buildActivity(SpaceFXImageEffectActivity.class, intent).setup().get();
	}

	private void tap(String text) {
		// Taps the Button whose text matches exactly, anywhere in the window.
		find(page.getWindow().getDecorView(), text).performClick();
	}

	/**
	 * Depth-first search that returns the first match or null.
	 */
	private static View find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private Bitmap changed(Bitmap before, Runnable action) throws Exception {
		action.run();
		// Waits for a different bitmap object, then checks that its pixels differ too.
		await(() -> image.getShownBitmap() != before);
		assertFalse(image.getShownBitmap().sameAs(before));
		return image.getShownBitmap();
	}

	private static File saveFolder() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Space FX One Touch");
	}

	private static Bitmap decode(String path) throws Exception {
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * The saved file must sit directly in the save folder and be nonempty.
	 */
	private static void assertSaved(Uri uri) {
		assertEquals(saveFolder(), new File(uri.getPath()).getParentFile());
		assertTrue(new File(uri.getPath()).length() > 0);
	}

	/**
	 * rgb is 0xRRGGBB; each channel may differ by 12 to allow for JPEG and blending error.
	 */
	private static void assertColor(int rgb, int pixel) {
		assertEquals(rgb >> 16, Color.red(pixel), 12);
		assertEquals(rgb >> 8 & 0xff, Color.green(pixel), 12);
		assertEquals(rgb & 0xff, Color.blue(pixel), 12);
	}

	/**
	 * Polls until the activity has started something and returns that intent;
	 * getNextStartedActivity removes it, so each call sees the next one.
	 */
	private static Intent awaitStarted(Activity activity) throws Exception {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/**
	 * Up to 300 tries, each sleeping 20 ms for background threads and advancing the main looper 50
	 * ms for posted work and animations; the test fails if the condition never holds.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		fail();
	}
}
