package hu.alnonor.common.effectpage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import hu.alnonor.common.R;
import hu.alnonor.common.effectpage.saveimage.ImageSaveTask;
import hu.alnonor.common.effectpage.shareimage.ImageSharer;
import hu.alnonor.common.gallerybrowser.ImageFadeView;
import hu.alnonor.common.listpage.UnlockType;
import hu.alnonor.common.listpage.purchases.instagram.InstaFollowManager;
import hu.alnonor.common.moreapps.MoreAppsPage;
import hu.alnonor.common.transformer.ImageTransformer;
import hu.alnonor.common.util.AnimateUtil;
import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.ViewSizeHelper;
import hu.alnonor.common.util.image.BitmapParams;
import hu.alnonor.common.util.image.BitmapUtil;
import hu.alnonor.common.util.popups.PopupUtil;

/**
 * Effect page: shows the photo with the shape chosen on the list page, re-rendered by the effect
 * manager; saves, shares, opens the more-apps page and goes back to the list page.
 */
public abstract class ImageEffectActivity<T extends ChosenEffects> extends Activity {

    protected String pathToImage;
    protected Uri fileUri;
    protected Bitmap savedBitmap;
    protected ImageFadeView image;
    protected Parcelable listState;
    protected int squaretopToAnim;
    protected int squareleftToAnim;

    private MoreAppsPage moreAppsPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getPageLayoutId());

        T chosenEffects = getChosenEffects();
        Intent intent = getIntent();
        fileUri = intent.getParcelableExtra("fileUri");
        pathToImage = intent.getStringExtra("pathToImage");
        chosenEffects.setChosenSmallShapeId(intent.getIntExtra("smallEffectId", chosenEffects.getChosenSmallShapeId()));
        chosenEffects.setChosenLargeShapeId(intent.getIntExtra("largeEffectId", chosenEffects.getChosenLargeShapeId()));
        chosenEffects.setTransformSize(ChosenEffects.TransformSize.EFFECTPAGE);
        listState = intent.getParcelableExtra("listState");
        squaretopToAnim = intent.getIntExtra("chosenImageTop", 0);
        squareleftToAnim = intent.getIntExtra("chosenImageLeft", 0);
        getAddtionalIntentExtras();

        savedBitmap = loadPhoto();
        image = (ImageFadeView) findViewById(R.id.image);
        placeImage();

        // The subclass builds its manager from the transformer, so the transformer comes first.
        getImageTransformer();
        EffectManager<T> effectManager = getEffectManager(chosenEffects);
        effectManager.setImageView(image);
        effectManager.setLargeBitmap(savedBitmap);

        setupEffectPagerHeight(getResources());
        initFilterEffectItems(effectManager);
        moreAppsPage = createMoreAppsPage(this);
    }

    /**
     * The photo with its longer side at the effect page size.
     */
    private Bitmap loadPhoto() {
        int pageSize = (int) Constants.getImageEffectPageSize();
        Bitmap photo = BitmapUtil.decodeSampledBitmapFromUri(getContentResolver(), fileUri, pageSize, pageSize);
        BitmapParams photoParams = new BitmapParams();
        photoParams.setWidth(photo.getWidth());
        photoParams.setHeight(photo.getHeight());
        BitmapParams pageParams = Constants.calculateWidthAndHeightForSize(photoParams, Constants.ImageSize.LARGE);
        return Bitmap.createScaledBitmap(photo, (int) pageParams.getWidth(), (int) pageParams.getHeight(), true);
    }

    /**
     * The image takes the screen width, or less when it would be taller than the room left by
     * the other UI; the view size helper gives its top margin.
     */
    private void placeImage() {
        ViewSizeHelper viewSizeHelper = createViewSizeHelper();
        float heightPerWidth = (float) savedBitmap.getHeight() / savedBitmap.getWidth();
        int width = (int) Constants.getScreenWidth();
        int height = (int) (width * heightPerWidth);
        int maxHeight = viewSizeHelper.getMaxImageHeight(getResources());
        if (height > maxHeight) {
            height = maxHeight;
            width = (int) (height / heightPerWidth);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
        params.width = width;
        params.height = height;
        params.topMargin = viewSizeHelper.getEffectSizeTopMargin(image, height, getResources());
        image.setLayoutParams(params);
    }

    /** The save button. */
    public void saveImage(View view) {
        saveWithEffects(new ImageSaveTask.ImageSavedListener() {
            @Override
            public void onImageSaved(Uri savedImageUri) {
                getPopupUtil().imageSavedPopup(savedImageUri.getPath());
            }
        });
    }

    /** The share button: the picture is saved first, then the saved file is shared. */
    public void shareImage(View view) {
        saveWithEffects(new ImageSaveTask.ImageSavedListener() {
            @Override
            public void onImageSaved(Uri savedImageUri) {
                createImageSharer().shareImage(savedImageUri, ImageEffectActivity.this);
            }
        });
    }

    private void saveWithEffects(ImageSaveTask.ImageSavedListener imageSavedListener) {
        ImageSaveTask<T> imageSaveTask = createImageSaveTask(this, getContentResolver());
        imageSaveTask.setImageSavedListener(imageSavedListener);
        imageSaveTask.setChosenEffects(getChosenEffects());
        SavedBitmapData savedBitmapData = new SavedBitmapData(pathToImage, fileUri, getContentResolver());
        savedBitmapData.setWidth(savedBitmap.getWidth());
        savedBitmapData.setHeight(savedBitmap.getHeight());
        imageSaveTask.execute(savedBitmapData);
    }

    /** The more button: slides the more-apps page up, or down when it is up. */
    public void moreApps(View view) {
        if (moreAppsPage.isMoreAppsVisible()) {
            hideMoreApps();
        } else {
            moreAppsPage.slideUp();
            fadeOutSpecificViews(new AnimateUtil());
        }
    }

    private void hideMoreApps() {
        moreAppsPage.slideDown();
        fadeInSpecificLayouts(new AnimateUtil());
    }

    /**
     * The more-apps page's Follow link returns here: as on the list page, the Instagram group is
     * unlocked in the app's preferences and thanked for, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.INSTAGRAM_REQUEST_CODE) {
            new InstaFollowManager(getSharedPreferences(getPrefsKey(), MODE_PRIVATE))
                    .handleActivityResult(requestCode, resultCode, data);
            getPopupUtil().showThanksPopup(UnlockType.INSTAGRAM);
        }
    }

    /**
     * Back slides the more-apps page down when it is up; otherwise the list page returns with the
     * photo and its list state.
     */
    @Override
    public void onBackPressed() {
        if (moreAppsPage.isMoreAppsVisible()) {
            hideMoreApps();
            return;
        }
        Intent intent = new Intent(this, getListFeaturesActivityClass());
        intent.putExtra("fileUri", fileUri);
        intent.putExtra("pathToImage", pathToImage);
        intent.putExtra("listState", listState);
        addAdditionalIntentExtras(intent);
        startActivity(intent);
        finish();
    }

    protected abstract int getPageLayoutId();

    protected abstract void getAddtionalIntentExtras();

    protected abstract void addAdditionalIntentExtras(Intent intent);

    protected abstract T getChosenEffects();

    protected abstract ImageTransformer<T> getImageTransformer();

    protected abstract EffectManager<T> getEffectManager(T chosenEffects);

    protected abstract ViewSizeHelper createViewSizeHelper();

    protected abstract void setupEffectPagerHeight(Resources resources);

    protected abstract void initFilterEffectItems(EffectManager<T> effectManager);

    protected abstract MoreAppsPage createMoreAppsPage(Activity starterActivity);

    protected abstract Class<? extends Activity> getListFeaturesActivityClass();

    protected abstract ImageSaveTask<T> createImageSaveTask(ImageEffectActivity<T> imageEffectActivity,
            ContentResolver contentResolver);

    protected abstract ImageSharer createImageSharer();

    public abstract PopupUtil getPopupUtil();

    protected abstract void fadeInSpecificLayouts(AnimateUtil animutil);

    protected abstract void fadeOutSpecificViews(AnimateUtil animutil);

    protected abstract T getRandomEffects();

    protected abstract void chooseRandomEffects();

    public abstract String getPrefsKey();
}
