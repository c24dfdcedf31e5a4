package hu.talsano.spacefx;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.android.vending.billing.StoreBillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Stand-in for the device's part of the start, not part of the test suite: it starts the activity
 * that the manifest names MAIN/LAUNCHER, lets time pass, starts each activity that the app starts
 * in its turn (handing results back to the activity that asked for one), answers the image picker
 * with the photo given on the command line, as the gallery app would, and writes a screenshot of
 * each screen to target/screens/NN-Name.png. It stops when no new activity is started.
 * Run: mvn -q test -Dtest=StartApp -Dphoto=/path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StoreBillingStandIn.install();
		Context app = RuntimeEnvironment.getApplication();
		Uri photo = Uri.fromFile(new File(System.getProperty("photo")).getAbsoluteFile());
		File screens = new File("target/screens");
		screens.mkdirs();
		
		IntentForResult started = new IntentForResult(
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		Activity current = null;
		Activity asker = null;
		Intent askIntent = null;
		for (int n = 1; started != null; started = shadowOf(current).getNextStartedActivityForResult()) {
			if (started.intent.getComponent() == null) {
				// The only intent that leaves the app on the start: the image picker.
				shadowOf(current).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(photo));
				letTimePass();
				continue;
			}
			if (started.requestCode >= 0) {
				asker = current;
				askIntent = started.intent;
			}
			Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			current = Robolectric.buildActivity(type, started.intent).setup().get();
			letTimePass();
			
			String name = String.format("%02d-%s", n++, type.getSimpleName());
			System.out.println(name);
			View screen = current.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			
			if (askIntent != null && current.isFinishing()) {
				shadowOf(asker).receiveResult(askIntent, shadowOf(current).getResultCode(),
						shadowOf(current).getResultIntent());
				askIntent = null;
				letTimePass();
			}
		}
	}

	/** Five seconds of the app's time: posted and delayed work and AsyncTasks' results run. */
	private static void letTimePass() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
