/*
 * Effect item carrying a lock flag, false by default. FilterItem can set it when it is built.
 */
package hu.alnonor.common.effectpage.imageitem;

public abstract class LockableImageItem extends EffectItem {
	private boolean isLockFeature = false;

	public boolean isLockFeature() {
		return isLockFeature;
	}

	public void setLockFeature(boolean isLocked) {
		this.isLockFeature = isLocked;
	}
}
