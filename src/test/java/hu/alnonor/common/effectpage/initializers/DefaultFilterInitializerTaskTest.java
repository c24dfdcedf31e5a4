/*
 * Puts a ViewPager in a bare activity, runs DefaultFilterInitializerTask on a two-pixel photo, and
 * waits until all nine pages show an image. Each preview is then compared with its own filter
 * applied directly. Taps and a forced random draw go through an EffectManager that renders nothing
 * and only records each effectsChosen call.
 */
package hu.alnonor.common.effectpage.initializers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import hu.alnonor.common.R;
import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.effectpage.EffectManager;
import hu.alnonor.common.effectpage.ImageEffectApplierTask;
import hu.alnonor.common.effectpage.filterchooser.FilterItem;
import hu.alnonor.common.effectpage.filterchooser.FilterItemPagerAdapter;
import hu.alnonor.common.gallerybrowser.ImageFadeView;
import hu.alnonor.common.transformer.ImageTransformer;
import hu.talsano.spacefx.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DefaultFilterInitializerTaskTest {

	/**
	 * Nine previews, the first unfiltered; tapping one chooses and renders its filter, and the
	 * manager names it. A random draw of the page already shown leaves the next tap its choice.
	 */
	@Test
	public void fillsThePagerAndChoosesTheTappedFilter() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestPhotos.screen(320, 470);
		ViewPager pager = new ViewPager(activity);
		// Limit 8 keeps all nine pages attached as pager children, which the wait loop below
		// counts.
		pager.setOffscreenPageLimit(8);
		activity.setContentView(pager);
		ChosenEffects chosen = new ChosenEffects(activity.getResources());
		List<ChosenEffects> rendered = new ArrayList<>();
		// Returns no applier task and only records chosen effects, so taps can be checked without
		// rendering.
		EffectManager<ChosenEffects> manager = new EffectManager<ChosenEffects>(chosen, null) {
			@Override
			protected ImageEffectApplierTask<ChosenEffects> createImageEffectApplierTask(
					SoftReference<ImageFadeView> v, ImageTransformer<ChosenEffects> t) {
				return null;
			}

			@Override
			public void effectsChosen(ChosenEffects effects) {
				rendered.add(effects);
			}
		};
		Bitmap photo = Bitmap.createBitmap(new int[] {Color.RED, Color.rgb(30, 140, 200)}, 2, 1,
				Bitmap.Config.ARGB_8888);

		DefaultFilterInitializerTask task = new DefaultFilterInitializerTask(activity.getLayoutInflater(), chosen);
		task.setViewPager(pager);
		task.setEffectManager(manager);
		task.execute(photo);
		// Polls up to 200 times at 20 ms, about four seconds, letting the background task finish
		// and the main looper deliver its results; it stops once nine images are set, and if time
		// runs out the checks below fail.
		for (int i = 0, loaded = 0; i < 200 && loaded < 9; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
			loaded = 0;
			for (int p = 0; p < pager.getChildCount(); p++) {
				loaded += ((ImageView) pager.getChildAt(p)).getDrawable() != null ? 1 : 0;
			}
		}

		FilterItemPagerAdapter adapter = (FilterItemPagerAdapter) pager.getAdapter();
		List<FilterItem> items = adapter.getImageItems();
		assertEquals(9, items.size());
		for (int i = 0; i < 9; i++) {
			ImageView page = (ImageView) adapter.getVisiblePageViews().get(i).findViewById(R.id.image);
			Bitmap preview = ((BitmapDrawable) page.getDrawable()).getBitmap();
			// Each preview must equal its filter applied to the photo now, and only page 0 equals
			// the photo itself.
			assertTrue(preview.sameAs(items.get(i).getFilter().applySmallFilterToBitmap(photo)));
			assertEquals(i == 0, preview.sameAs(photo));
		}
		// Before any tap, the first item is the chosen one.
		assertSame(items.get(0), chosen.getFilterItem());

		// Tapping page 3 must call effectsChosen exactly once, with the same ChosenEffects object
		// changed in place.
		adapter.getVisiblePageViews().get(3).findViewById(R.id.image).performClick();
		assertSame(items.get(3), chosen.getFilterItem());
		assertEquals(List.of(chosen), rendered);
		assertEquals(items.get(3).getReadableName(), manager.actualFilterName());

		task.randomizeImageItem(new Random() {
			@Override
			public int nextInt(int bound) {
				return pager.getCurrentItem();
			}
		});
		// After the forced draw, tapping page 5 must still change the choice and render a second
		// time.
		adapter.getVisiblePageViews().get(5).findViewById(R.id.image).performClick();
		assertSame(items.get(5), chosen.getFilterItem());
		assertEquals(List.of(chosen, chosen), rendered);
	}
}
