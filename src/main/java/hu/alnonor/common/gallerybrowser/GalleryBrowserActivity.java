package hu.alnonor.common.gallerybrowser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import hu.alnonor.common.BitmapHolder;
import hu.alnonor.common.listpage.ListFeaturesActivity;
import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.image.BitmapParams;
import hu.alnonor.common.util.image.BitmapUtil;

/**
 * Opens the system image picker and starts the list page with the picked photo.
 */
public abstract class GalleryBrowserActivity extends Activity {

	private static final int PICK_IMAGE_REQUEST_CODE = 1;

	private static String saveDirectoryName;

	protected abstract Class<? extends ListFeaturesActivity> getListFeaturesActivityClass();

	/** The folder under Pictures that saved pictures go into. */
	protected abstract String getDirectoryNameToSave();

	public static String getSaveDirectoryName() {
		return saveDirectoryName;
	}

	/**
	 * Keeps the folder name that the app's gallery browser gives. The list page hands its browser
	 * class in here, so a photo shared into the app is saved into the same folder as a picked one.
	 */
	public static void keepSaveDirectoryName(Class<? extends GalleryBrowserActivity> galleryBrowserActivityClass) {
		try {
			saveDirectoryName = galleryBrowserActivityClass.newInstance().getDirectoryNameToSave();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Asked once, when the page is made: a cancelled pick leaves the page open instead of
		// asking again.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
			startWithPhoto(this, getListFeaturesActivityClass(), data.getData());
			finish();
		}
	}

	/**
	 * Holds the photo's small and extra-small bitmaps in BitmapHolder, as the effect page does for
	 * its result, and starts the next page with the photo. Nothing starts when the photo cannot
	 * be read. The share receiver opens a shared photo through here too.
	 */
	static void startWithPhoto(Activity activity, Class<? extends Activity> nextActivityClass, Uri photoUri) {
		int size = Constants.getSmallImageSize();
		Bitmap photo = BitmapUtil.decodeSampledBitmapFromUri(activity.getContentResolver(), photoUri, size, size);
		if (photo == null) {
			return;
		}
		
		BitmapParams photoParams = new BitmapParams();
		photoParams.setHeight(photo.getHeight());
		photoParams.setWidth(photo.getWidth());
		photoParams = Constants.calculateWidthAndHeightForSize(photoParams, Constants.ImageSize.SMALL);
		Bitmap smallBitmap = Bitmap.createScaledBitmap(photo,
				(int) photoParams.getWidth(), (int) photoParams.getHeight(), true);
		
		Bitmap centerCropped = BitmapUtil.cropCenterSquare(smallBitmap);
		Bitmap extraSmallBitmap = Bitmap.createScaledBitmap(centerCropped,
				Constants.getExtraSmallImageSize(), Constants.getExtraSmallImageSize(), true);
		
		BitmapHolder.setSmallBitmap(smallBitmap);
		BitmapHolder.setExtraSmallBitmap(extraSmallBitmap);
		
		Intent intent = new Intent(activity, nextActivityClass);
		intent.putExtra("fileUri", photoUri);
		// A content Uri has no file path.
		String path = ContentResolver.SCHEME_FILE.equals(photoUri.getScheme()) ? photoUri.getPath() : null;
		intent.putExtra("pathToImage", path);
		activity.startActivity(intent);
	}
}
