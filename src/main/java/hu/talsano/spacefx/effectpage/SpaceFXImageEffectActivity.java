/*
 * Runs the SpaceFX effect-editing screen by filling in the hooks of the generic
 * ImageEffectActivity with SpaceFX versions of the transformer, effect manager, save task, sharer
 * and more-apps page. The shared state is a single, lazily created SpaceFXChosenEffects: the
 * mirror and rotate buttons and the alpha seek bar change it, then pass it to the effect manager's
 * effectsChosen. Instagram sharing and adding another effect both save the current image through a
 * save task first. They continue in its saved-image callback, the first by sharing the URI, the
 * second by reopening the list page.
 */
package hu.talsano.spacefx.effectpage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import hu.alnonor.common.BitmapHolder;
import hu.alnonor.common.effectpage.EffectManager;
import hu.alnonor.common.effectpage.ImageEffectActivity;
import hu.alnonor.common.effectpage.SavedBitmapData;
import hu.alnonor.common.effectpage.saveimage.ImageSaveTask;
import hu.alnonor.common.effectpage.shareimage.ImageSharer;
import hu.alnonor.common.moreapps.MoreAppsPage;
import hu.alnonor.common.util.AnimateUtil;
import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.GAnalyticsHelper;
import hu.alnonor.common.util.Utils;
import hu.alnonor.common.util.image.BitmapParams;
import hu.alnonor.common.util.image.BitmapUtil;
import hu.alnonor.common.util.popups.PopupUtil;
import hu.talsano.spacefx.R;
import hu.talsano.spacefx.effectpage.saveimage.SpaceFXSaveImageTask;
import hu.talsano.spacefx.effectpage.shareimage.SpaceFXImageSharer;
import hu.talsano.spacefx.listpage.SpaceFXChosenEffects;
import hu.talsano.spacefx.listpage.SpaceFXEffectManager;
import hu.talsano.spacefx.listpage.SpaceFXListFeaturesActivity;
import hu.talsano.spacefx.moreapps.SpaceFXMoreAppsPage;
import hu.talsano.spacefx.transformer.SpaceFXImageTransformer;
import hu.talsano.spacefx.util.SpaceFXConstants;
import hu.talsano.spacefx.util.SpaceFXViewSizeHelper;

public class SpaceFXImageEffectActivity extends ImageEffectActivity<SpaceFXChosenEffects>{
	
	/**
	 * Created on the first getChosenEffects call and reused, so every handler edits the same
	 * object.
	 */
	private SpaceFXChosenEffects chosenEffects;
	/**
	 * Built once; any later chosenEffects argument to getEffectManager is ignored.
	 */
	private SpaceFXEffectManager effectManager;
	private SpaceFXImageTransformer imageTransformer;
	private boolean isProBought;
	private PopupUtil popupUtil;
	private SpaceFXImageSharer imageSharer;
	SeekBar alphaSeekbar;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
			
		popupUtil = new PopupUtil(this);
		setupAlphaSeekBar();
		setupInstaShareButton();
		
	}
	
	private void setupInstaShareButton() {
		// The share button is made visible and wired only when an Instagram app is installed.
		if(ImageSharer.hasInstagramApp(getPackageManager())){
			View toInstaButton = findViewById(R.id.instaShareButton);
			toInstaButton.setVisibility(View.VISIBLE);
			toInstaButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GAnalyticsHelper.trackEvent(SpaceFXImageEffectActivity.this, GAnalyticsHelper.Category.EffectPage, GAnalyticsHelper.Action.ButtonPressed, "InstaShare", null);
					// Sharing happens only in onImageSaved, once the image with the current
					// effects has been saved and a URI exists.
					final ImageSharer sharer = createImageSharer();
					ImageSaveTask<SpaceFXChosenEffects> imageSaveTask = createImageSaveTask(
							SpaceFXImageEffectActivity.this, getContentResolver());
					imageSaveTask.setImageSavedListener(new ImageSaveTask.ImageSavedListener() {

						@Override
						public void onImageSaved(Uri savedImageUri) {
							sharer.shareOnInstagram(savedImageUri, SpaceFXImageEffectActivity.this);
							
						}
					});
					
					imageSaveTask.setChosenEffects(getChosenEffects());
					SavedBitmapData savedBitmapData = new SavedBitmapData(pathToImage, fileUri, getContentResolver());
					savedBitmapData.setWidth(savedBitmap.getWidth());
					savedBitmapData.setHeight(savedBitmap.getHeight());
					imageSaveTask.execute(savedBitmapData);
					
				}
			});
		}
	}

	private void setupAlphaSeekBar() {
		alphaSeekbar = (SeekBar) findViewById(R.id.alpha_seekbar);
		alphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the last computed fraction; 0.75 is applied if a touch ends without any
			// progress change.
			float alpha = 0.75f;
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				SpaceFXChosenEffects actualEffects = getChosenEffects();
				actualEffects.getAlphaEffect().setSize(alpha);
				
				 getEffectManager(actualEffects).effectsChosen(actualEffects);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
					alpha = calculateSizeFromProgress(progress);
			}
			
			// Maps progress to (progress+20)/(max+20). With a max of 100, progress 0 gives 20/120
			// ≈ 0.17 and progress 100 gives 1.0.
			private float calculateSizeFromProgress(int progress) {
				return ((float)(progress+20))/(alphaSeekbar.getMax()+20);
			}
		});
	}

	@Override
	protected void addAdditionalIntentExtras(Intent intent) {
		
		
	}

	/**
	 * The transformer is made once, but the current chosen effects are set on it on every call.
	 */
	@Override
	protected SpaceFXImageTransformer getImageTransformer() {
		if(imageTransformer == null){
			imageTransformer = new SpaceFXImageTransformer(getResources());
		}
		imageTransformer.setChosenEffects(getChosenEffects());
		return imageTransformer;
	}

	/**
	 * This hook is left empty, as are addAdditionalIntentExtras, initFilterEffectItems,
	 * getAddtionalIntentExtras and chooseRandomEffects, so the base class's calls to them change
	 * nothing here.
	 */
	@Override
	protected void setupEffectPagerHeight(Resources resources) {
		return;
	}

	@Override
	protected void initFilterEffectItems(
			EffectManager<SpaceFXChosenEffects> effectManager) {
		return;
	}

	@Override
	protected Class<SpaceFXListFeaturesActivity> getListFeaturesActivityClass() {
		return SpaceFXListFeaturesActivity.class;
	}

	@Override
	protected MoreAppsPage createMoreAppsPage(Activity starterActivity) {
		return new SpaceFXMoreAppsPage(findViewById(R.id.moreappslayout), starterActivity);
	}



	@Override
	public String getPrefsKey() {
		return SpaceFXConstants.PREFS_KEY;
	}

	@Override
	protected SpaceFXEffectManager getEffectManager(
			SpaceFXChosenEffects chosenEffects) {
		if(this.effectManager == null){
			this.effectManager = new SpaceFXEffectManager(chosenEffects, imageTransformer); 
		}
		return this.effectManager;
	}

	@Override
	protected SpaceFXChosenEffects getChosenEffects() {
		if(chosenEffects == null){
			chosenEffects = new SpaceFXChosenEffects(getResources());
		}
		return chosenEffects;
	}

	@Override
	protected int getPageLayoutId() {
		return R.layout.effectpage;
	}

	@Override
	protected void getAddtionalIntentExtras() {
		return;		
	}

	@Override
	protected SpaceFXViewSizeHelper createViewSizeHelper() {
		return new SpaceFXViewSizeHelper();
	}

	@TargetApi(16)
	protected void setBackgroundToView(View view, Drawable drawable){
		if(Utils.hasJB()){
			view.setBackground(drawable);
		}else{
			view.setBackgroundDrawable(drawable);
		}
	}

	@Override
	protected SpaceFXChosenEffects getRandomEffects() {
		return getChosenEffects();
	}

	@Override
	protected ImageSaveTask createImageSaveTask(
			ImageEffectActivity<SpaceFXChosenEffects> imageEffectActivity,
			ContentResolver contentResolver) {
		return new SpaceFXSaveImageTask(imageEffectActivity, contentResolver);
	}

	/**
	 * One sharer is kept for the activity's life.
	 */
	@Override
	protected ImageSharer createImageSharer() {
		if(imageSharer == null){
			imageSharer = new SpaceFXImageSharer();
		}
		return imageSharer;
	}

	@Override
	protected void chooseRandomEffects() {
		
	}

	@Override
	public PopupUtil getPopupUtil() {
		return popupUtil;
	}



	@Override
	protected void fadeInSpecificLayouts(AnimateUtil animutil) {
		animutil.fadeIn(findViewById(R.id.effectButtonsLayout));
	}

	@Override
	protected void fadeOutSpecificViews(AnimateUtil animutil) {
		animutil.fadeOut(findViewById(R.id.effectButtonsLayout));		
	}
	
	/**
	 * Toggles the mirror state, logs the new state's name with its ordinal as the event value,
	 * then re-renders through the effect manager. The public (View) signature is the form a
	 * layout's android:onClick requires.
	 */
	public void mirrorEffect(View view){
		SpaceFXChosenEffects actualEffects = getChosenEffects();
		MirrorEffect nextEffect = actualEffects.getMirrorEffect().switchEffect();
		actualEffects.setMirrorEffect(nextEffect);
		
		GAnalyticsHelper.trackEvent(this, 
				GAnalyticsHelper.Category.EffectPage, 
				GAnalyticsHelper.Action.ButtonPressed, 
				"Mirror: " + nextEffect.name(), 
				(long) nextEffect.ordinal());
		
		getEffectManager(actualEffects).effectsChosen(actualEffects);
	}
	
	/**
	 * Advances the rotation one step, e.g. ROTATE_90 to ROTATE_180 and ROTATE_270 back to
	 * NO_ROTATE, with the same logging and re-render as mirrorEffect.
	 */
	public void rotateEffect(View view){
		SpaceFXChosenEffects actualEffects = getChosenEffects();
		RotateEffect nextEffect = actualEffects.getRotateEffect().getNext();
		actualEffects.setRotateEffect(nextEffect);
		
		GAnalyticsHelper.trackEvent(this, 
				GAnalyticsHelper.Category.EffectPage, 
				GAnalyticsHelper.Action.ButtonPressed, 
				"Rotate: " + nextEffect.name(), 
				(long) nextEffect.ordinal());
		
		getEffectManager(actualEffects).effectsChosen(actualEffects);
	}

	/**
	 * Saves the shown image with the current effects and, once it is saved, reopens the list page
	 * with it so another effect can be added. The save size comes from the bitmap on screen.
	 * Thumbnails of that bitmap are stored in BitmapHolder right after execute is called, apart
	 * from the save's callback.
	 */
	public void addMoreEffect(View view) {
		GAnalyticsHelper.trackEvent(this, GAnalyticsHelper.Category.EffectPage, GAnalyticsHelper.Action.ButtonPressed, "Add effect", null);
		
		SpaceFXSaveImageTask imageSaveTask = new SpaceFXSaveImageTask(SpaceFXImageEffectActivity.this, getContentResolver());
		imageSaveTask.setImageSavedListener(new ImageSaveTask.ImageSavedListener() {
			
			@Override
			public void onImageSaved(Uri savedImageUri) {
				String path = savedImageUri.getPath();
				startListActivityWithChosenImage(path, savedImageUri);
			}
		});
		
		Bitmap chosenBitmap = image.getShownBitmap();
		imageSaveTask.setChosenEffects(getChosenEffects());
		SavedBitmapData savedBitmapData = new SavedBitmapData(pathToImage, fileUri, getContentResolver());
		savedBitmapData.setWidth(chosenBitmap.getWidth());
		savedBitmapData.setHeight(chosenBitmap.getHeight());
		imageSaveTask.execute(savedBitmapData);
		
		savechosenBitmap(chosenBitmap);		
	}
	
	
	/**
	 * The list page receives the saved URI and its path, the list state, the position to animate
	 * the image from and the chosen small shape id. The zero transition and finish replace this
	 * screen without an animation.
	 */
	private void startListActivityWithChosenImage(String pathToImage, Uri savedImageUri) {
		Intent intent = new Intent(SpaceFXImageEffectActivity.this,
				getListFeaturesActivityClass());
		intent.putExtra("squareImage", true);
		String path = savedImageUri.getPath();
		intent.putExtra("fileUri", savedImageUri);
		intent.putExtra("pathToImage", path);
		intent.putExtra("fromImageEffectPage", true);
		intent.putExtra("listState", listState);
		intent.putExtra("chosenImageTop", squaretopToAnim);
		intent.putExtra("chosenImageLeft", squareleftToAnim);
		intent.putExtra("smallEffectId", getChosenEffects().getChosenSmallShapeId());
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();		
	}
	
	/**
	 * Makes two thumbnails: the bitmap scaled to the SMALL size that Constants computes, and from
	 * that a centre square crop scaled to the extra-small side length. Both go to BitmapHolder.
	 */
	private void savechosenBitmap(Bitmap chosenBitmap) {
		if (chosenBitmap != null) {

			BitmapParams chosenBitmapParams = new BitmapParams();
			chosenBitmapParams.setHeight(chosenBitmap.getHeight());
			chosenBitmapParams.setWidth(chosenBitmap.getWidth());
			chosenBitmapParams = Constants.calculateWidthAndHeightForSize(
					chosenBitmapParams, Constants.ImageSize.SMALL);
			Bitmap smallBitmap = Bitmap.createScaledBitmap(chosenBitmap,
					(int) chosenBitmapParams.getWidth(),
					(int) chosenBitmapParams.getHeight(), true);

			Bitmap centerCropped = BitmapUtil
					.cropCenterSquare(smallBitmap);
			Bitmap extraSmallBitmap = Bitmap.createScaledBitmap(
					centerCropped, Constants.getExtraSmallImageSize(),
					Constants.getExtraSmallImageSize(), true);

			BitmapHolder.setSmallBitmap(smallBitmap);

			BitmapHolder.setExtraSmallBitmap(extraSmallBitmap);

		}
	}

}
