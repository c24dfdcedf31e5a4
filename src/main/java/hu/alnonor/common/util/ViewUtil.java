/*
 * Resizes Android views through their layout params, deriving each dimension from the screen width
 * in Constants, a multiplier and an extra pixel amount. Shorter overloads delegate to the fullest
 * one, passing a multiplier of 1 and/or an extra of 0. The ratio-based resizers read the small
 * bitmap from BitmapHolder to keep its aspect ratio. Changed params are written back with
 * setLayoutParams.
 */
package hu.alnonor.common.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hu.alnonor.common.BitmapHolder;

public class ViewUtil {
	public static void resizeViewToScreenWidthSquare(View mView) {
		resizeViewToScreenWidthSquare(mView, 1f);
	}	
	
	public static void resizeViewToScreenWidthSquare(View mView, float sizeMultiplier) {
		resizeViewToScreenWidthSquare(mView, sizeMultiplier, 0.0f);
	}
	
	/**
	 * Only RelativeLayout, LinearLayout and FrameLayout parents are handled; any other parent
	 * leaves the view unchanged. Each cast assumes the params match the parent type.
	 */
	public static void resizeViewToScreenWidthSquare(View mView, float sizeMultiplier, float extraSize) {
		if(mView.getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
			params.height = calculateWidthFromScaleAndCorrection(sizeMultiplier, extraSize);
			params.width = calculateWidthFromScaleAndCorrection(sizeMultiplier, extraSize);
			mView.setLayoutParams(params); 
		} else if(mView.getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
			params.height = calculateWidthFromScaleAndCorrection(sizeMultiplier, extraSize);
			params.width = calculateWidthFromScaleAndCorrection(sizeMultiplier, extraSize);
			mView.setLayoutParams(params);
		} else if(mView.getParent() instanceof FrameLayout) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
			params.height = calculateWidthFromScaleAndCorrection(sizeMultiplier, extraSize);
			params.width = calculateWidthFromScaleAndCorrection(sizeMultiplier, extraSize);
			mView.setLayoutParams(params);
		}
	}

	/**
	 * Example: width 1080, multiplier 0.5 and extra 10 give 550; the int cast truncates fractions.
	 */
	public static int calculateWidthFromScaleAndCorrection(float sizeMultiplier, float extraSize) {
		return (int) ((Constants.getScreenWidth() * sizeMultiplier) + extraSize);
	}	
	
	public static void resizeImageViewWidthToRatio(ImageView imageView, float sizeMultiplier) {
		resizeImageViewWidthToRatio(imageView, sizeMultiplier, 0.0f);
	}	
	
	/**
	 * The ratio is height over width, so a 400x300 bitmap gives 0.75, and a 1080 px screen with
	 * multiplier 1 makes the view 1080x810.
	 */
	public static void resizeImageViewWidthToRatio(ImageView imageView, float sizeMultiplier, float extraSize) {
		Bitmap smallBitmap = BitmapHolder.getSmallBitmap();
		float scaleRatio = (float) smallBitmap.getHeight() / smallBitmap.getWidth();
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.height = (int) ((Constants.getScreenWidth() * sizeMultiplier + extraSize)  * scaleRatio);
		layoutParams.width = (int) ((Constants.getScreenWidth() * sizeMultiplier) + extraSize);
		imageView.setLayoutParams(layoutParams);
	}	
	
	public static void resizeImageViewToRatio(ImageView imageView, float sizeMultiplier) {
		resizeImageViewToRatio(imageView, sizeMultiplier, 0.0f);
	}	
	
	/**
	 * Fits the bitmap's longer side to the scaled width: a wide bitmap (ratio below 1) takes full
	 * width, a tall or square one full height. For example, 300x600 on 1080 px gives ratio 2,
	 * height 1080 and width 540.
	 */
	public static void resizeImageViewToRatio(ImageView imageView, float sizeMultiplier, float extraSize) {
		Bitmap smallBitmap = BitmapHolder.getSmallBitmap();
		float scaleRatio = (float) smallBitmap.getHeight() / smallBitmap.getWidth();
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		if(scaleRatio < 1) {
			layoutParams.height = (int) ((Constants.getScreenWidth() * sizeMultiplier + extraSize)  * scaleRatio);
			layoutParams.width = (int) ((Constants.getScreenWidth() * sizeMultiplier) + extraSize);
		} else {
			layoutParams.width = (int) ((Constants.getScreenWidth() * sizeMultiplier + extraSize)  / scaleRatio);
			layoutParams.height = (int) ((Constants.getScreenWidth() * sizeMultiplier) + extraSize);
		}
		imageView.setLayoutParams(layoutParams);
	}
	
	public static void resizeViewToSetHeightAsScreen(View view) {
		resizeViewToSetHeightAsScreen(view, 1f);
	}
 
	public static void resizeViewToSetHeightAsScreen(View view, float sizeMultiplier) {
		resizeViewToSetHeightAsScreen(view, sizeMultiplier, 0.0f);
	}
	
	/**
	 * Only the height changes, taken from the screen width.
	 */
	public static void resizeViewToSetHeightAsScreen(View view, float sizeMultiplier, float extraSize) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = calculateWidthFromScaleAndCorrection(sizeMultiplier, extraSize);
		view.setLayoutParams(params); 
	}

	/**
	 * Needs RelativeLayout params, or the cast fails.
	 */
	public static void setGalleryPagerMarginParams(View galleryContainer) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryContainer.getLayoutParams();
		float sideMargin = getPagerMargin();
		params.rightMargin = (int) sideMargin;
		params.leftMargin = (int) sideMargin;
		galleryContainer.setLayoutParams(params);
	}

	/**
	 * Scales a 30 px margin on a 360 px reference width, e.g. 1080 gives 90.
	 */
	public static float getPagerMargin() {
		return (Constants.getScreenWidth() * 30f)/360f;
	}

	public static void setViewSquareSize(View view, int squareSize) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = squareSize;
		params.width = squareSize;
		view.setLayoutParams(params); 
	}
}
