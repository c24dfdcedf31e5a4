/*
 * Holds shared static sizing state and derives image pixel sizes from the screen width recorded by
 * setScreenWidth. Every size getter reads that static width, which starts at zero, so it must be
 * set first. getImageSaveSize and getImageEffectPageSize clamp a size between a minimum and a
 * screen-dependent maximum. The calculateWidthAndHeight methods combine such a size with a
 * bitmap's ratio into new BitmapParams.
 */
package hu.alnonor.common.util;

import android.content.Context;

import hu.alnonor.common.util.image.BitmapParams;

public abstract class Constants {
	public static final String TUTORIAL_SEEN_KEY = "TutorialSeen";
	public static final String INSTA_PHOTO_URL = "kP3awhD21C";
	
	public static final int EFFECTS_NUMBER_ON_SCREEN = 7;
	
	public static int INSTAGRAM_REQUEST_CODE = 3210;
	public static int RATE_APP_REQUEST_CODE = 4040;
	public static int FACEBOOK_REQUEST_CODE = 5050;
	
	/**
	 * Pixel limits used only by the clamping getters below.
	 */
	private static int IMAGE_SAVE_MAX_SIZE_IN_PX = 1080;
	private static int IMAGE_EFFECTPAGE_MAX_SIZE_IN_PX = 600;
	private static int IMAGE_MIN_SIZE_IN_PX = 250;

	/**
	 * Zero until set; screenWidth feeds the size calculations here and in ViewUtil.
	 */
	private static float screenWidth = 0;
	private static float screenHeight = 0;
	private static float SIZE_OF_EFFECT_ELEMENT_IN_PX = 200;
	
	/**
	 * Clamps the screen width to between 250 and 600 px, e.g. 1080 gives 600 and 200 gives 250; a
	 * width of zero or less is returned unchanged.
	 */
	public static float getImageEffectPageSize() {
		float size = screenWidth;
		if(screenWidth <= 0) {
			size = screenWidth;
		} else {
			if(size > IMAGE_EFFECTPAGE_MAX_SIZE_IN_PX) {
				size = IMAGE_EFFECTPAGE_MAX_SIZE_IN_PX;
			}
			if(size < IMAGE_MIN_SIZE_IN_PX) {
				size = IMAGE_MIN_SIZE_IN_PX;
			}
		}
		return size;
	}
	
	/**
	 * Caps sizeToCheck at 1.5 times the screen width, but never above 1080, then raises it to at
	 * least 250. With width 720 the cap is 1080, so 2000 gives 1080 and 100 gives 250; with width
	 * 400 the cap is 600. For a width of zero or less, the cap itself is returned.
	 */
	public static float getImageSaveSize(float sizeToCheck) {
		float maxImageSaveSize;
		if(screenWidth * 1.5f > IMAGE_SAVE_MAX_SIZE_IN_PX) {
			maxImageSaveSize = IMAGE_SAVE_MAX_SIZE_IN_PX;
		} else {
			maxImageSaveSize = screenWidth * 1.5f;
		}
		float size = maxImageSaveSize;
		if(screenWidth > 0) {
			size = sizeToCheck > maxImageSaveSize ? maxImageSaveSize : sizeToCheck;
			if(size < IMAGE_MIN_SIZE_IN_PX) {
				size = IMAGE_MIN_SIZE_IN_PX;
			}
		}
		return size;
	}

	public enum ImageSize {
		SAVESIZE,
		LARGE,
		SMALL,
		EXTRASMALL,
		THUMBNAIL,
		SMALLTHUMBNAIL,
		HALFWIDTH
	}

	/**
	 * The clamped size goes to the shorter side: height when the bitmap is strictly wider,
	 * otherwise width. The other side is that size times the bitmap's matching ratio.
	 */
	public static BitmapParams calculateWidthAndHeightForSaveSize(BitmapParams bitmapParams, float saveSize) {
		BitmapParams calculatedSize = new BitmapParams();
		
		boolean isWidthLarger = bitmapParams.getWidth() > bitmapParams.getHeight() ? true : false;
		
		int size = (int) getImageSaveSize(saveSize);
		int calculatedWidth;
		int calculatedHeight;
		if(isWidthLarger) {
			calculatedHeight = size;
			calculatedWidth = (int) (calculatedHeight * bitmapParams.getWidthPerHeightRatio());
		} else {
			calculatedWidth = size;
			calculatedHeight = (int) (calculatedWidth * bitmapParams.getHeightPerWidthRatio());
		}
		
		calculatedSize.setWidth(calculatedWidth);
		calculatedSize.setHeight(calculatedHeight);
		return calculatedSize;
	}

	/**
	 * Unlike the save-size variant, the target size goes to the longer side, with height used for
	 * squares.
	 */
	public static BitmapParams calculateWidthAndHeightForSize(BitmapParams bitmapParams, ImageSize imageSize) {
		BitmapParams calculatedSize = new BitmapParams();
		
		boolean isWidthLarger = bitmapParams.getWidth() > bitmapParams.getHeight() ? true : false;
		
		int size = getPixelSizeForImageSize(imageSize);
		int calculatedWidth;
		int calculatedHeight;
		if(isWidthLarger) {
			calculatedWidth = size;
			calculatedHeight = (int) (calculatedWidth * bitmapParams.getHeightPerWidthRatio());
		} else {
			calculatedHeight = size;
			calculatedWidth = (int) (calculatedHeight * bitmapParams.getWidthPerHeightRatio());
		}
		
		calculatedSize.setWidth(calculatedWidth);
		calculatedSize.setHeight(calculatedHeight);
		return calculatedSize;
	}

	/**
	 * SAVESIZE has no case and falls to the default small size; HALFWIDTH is the one uncapped
	 * size.
	 */
	private static int getPixelSizeForImageSize(ImageSize imageSize) {
		int size = 0;
		switch(imageSize) {
		case LARGE: {
			size = (int) Constants.getImageEffectPageSize();
			break;
		}
		case SMALL: {
			size = getSmallImageSize();
			break;
		}
		case EXTRASMALL: {
			size = getExtraSmallImageSize();
			break;
		}
		case THUMBNAIL: {
			size = getThumbnailSize();
			break;
		}
		case SMALLTHUMBNAIL: {
			size = getSmallThumbnailSize();
			break;
		}
		case HALFWIDTH: {
			size = (int) (screenWidth/2);
			break;
		}
		default: {
			size = getSmallImageSize();
			break;
		}
		}
		return size;
	}

	/**
	 * Half the screen width capped at 360, e.g. 1080 gives 360 and 600 gives 300; the three
	 * getters below use other divisors and caps.
	 */
	public static int getSmallImageSize() {
		float size = screenWidth/2;
		if(size > 360) {
			size = 360;
		}
		return (int) size;
	}

	public static int getExtraSmallImageSize() {
		float size = screenWidth/7;
		if(size > 100) {
			size = 100;
		}
		return (int) size;
	}

	public static int getThumbnailSize() {
		float size = screenWidth;
		if(size > 350) {
			size = 350;
		}
		return (int) size;
	}

	public static int getSmallThumbnailSize() {
		float size = screenWidth/2;
		if(size > 130) {
			size = 130;
		}
		return (int) size;
	}
	
	public static float maxWidth() {
		return Constants.getScreenWidth();
	}

	public static float getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(float screenWidth) {
		Constants.screenWidth = screenWidth;
	}

	public static float getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(float screenHeight) {
		Constants.screenHeight = screenHeight;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Stays 200 px until setSizeOfEffectElement changes it, independent of screen width.
	 */
	public static float getSizeOfEffectElement() {
		return SIZE_OF_EFFECT_ELEMENT_IN_PX;
	}

	public static void setSizeOfEffectElement(float sizeOfEffectElement) {
		Constants.SIZE_OF_EFFECT_ELEMENT_IN_PX = sizeOfEffectElement;
	}
	
}
