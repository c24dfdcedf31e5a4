/*
 * A one-method callback run when an animation has finished.
 */
package hu.alnonor.common.cutpage;

public interface AnimationEndListener {
	void onAnimationEnd();
}
