package hu.alnonor.common.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import hu.alnonor.common.cutpage.AnimationEndListener;

/**
 * Fades views in and out and slides pages up from and down to the bottom edge.
 */
public class AnimateUtil {

	private static final int DURATION_MS = 300;

	/**
	 * The view is made visible first, then fades in.
	 */
	public void fadeIn(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(withDuration(new AlphaAnimation(0f, 1f)));
	}

	/**
	 * The view fades out and turns invisible when the fade ends.
	 */
	public void fadeOut(final View view) {
		Animation fade = withDuration(new AlphaAnimation(1f, 0f));
		fade.setAnimationListener(endListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd() {
				view.setVisibility(View.INVISIBLE);
			}
		}));
		view.startAnimation(fade);
	}

	public void slideUp(View view, AnimationEndListener endListener) {
		slide(view, 1f, 0f, endListener);
	}

	public void slideDown(View view, AnimationEndListener endListener) {
		slide(view, 0f, 1f, endListener);
	}

	/**
	 * Moves the view vertically between the given fractions of its own height.
	 */
	private void slide(View view, float fromY, float toY, AnimationEndListener endListener) {
		Animation slide = withDuration(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
		slide.setAnimationListener(endListener(endListener));
		view.startAnimation(slide);
	}

	private Animation withDuration(Animation animation) {
		animation.setDuration(DURATION_MS);
		return animation;
	}

	private Animation.AnimationListener endListener(final AnimationEndListener endListener) {
		return new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				endListener.onAnimationEnd();
			}
		};
	}
}
