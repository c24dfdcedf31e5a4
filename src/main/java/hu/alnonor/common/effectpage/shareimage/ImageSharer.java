/*
 * Builds one ACTION_SEND intent that carries a saved JPEG's Uri as the stream and the subclass's
 * share text. It then either wraps the intent in the system chooser or points it straight at the
 * Instagram package.
 */
package hu.alnonor.common.effectpage.shareimage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Sends a saved picture with the app's share text, to any app or to Instagram.
 */
public abstract class ImageSharer {

	private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

	protected abstract String getShareText(Resources resources);

	/**
	 * Asks the package manager for Instagram's package info; a NameNotFoundException means the app
	 * is not installed.
	 */
	public static boolean hasInstagramApp(PackageManager packageManager) {
		try {
			packageManager.getPackageInfo(INSTAGRAM_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Lets the user choose the app to send the picture to.
	 */
	public void shareImage(Uri imageUri, Activity activity) {
		activity.startActivity(Intent.createChooser(createShareIntent(imageUri, activity), "Share image"));
	}

	public void shareOnInstagram(Uri imageUri, Activity activity) {
		Intent shareIntent = createShareIntent(imageUri, activity);
		// With the package set there is no chooser, and startActivity throws
		// ActivityNotFoundException if Instagram is missing, which hasInstagramApp can rule out
		// first.
		shareIntent.setPackage(INSTAGRAM_PACKAGE);
		activity.startActivity(shareIntent);
	}

	private Intent createShareIntent(Uri imageUri, Activity activity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(activity.getResources()));
		return shareIntent;
	}
}
