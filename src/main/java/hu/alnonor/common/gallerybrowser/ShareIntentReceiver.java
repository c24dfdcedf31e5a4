package hu.alnonor.common.gallerybrowser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import hu.alnonor.common.util.Constants;

/**
 * Receives an image that another app shares (ACTION_SEND) and opens it as the gallery browser
 * opens a picked one.
 */
public abstract class ShareIntentReceiver extends Activity {

	protected abstract Class<? extends Activity> getNextActivityClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shared straight into a fresh app, the splash has not stored the screen size yet.
		if (Constants.getScreenWidth() <= 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			Constants.setScreenWidth(metrics.widthPixels);
			Constants.setScreenHeight(metrics.heightPixels);
		}
		
		Uri photoUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		GalleryBrowserActivity.startWithPhoto(this, getNextActivityClass(), photoUri);
		finish();
	}
}
