package hu.alnonor.common.effectpage.imageitem;

public abstract class LockableImageItem extends EffectItem {
	/**
	 * Defaults to false until setLockFeature is called.
	 */
	private boolean isLockableItem = false;

	public boolean isLockFeature() {
		return isLockableItem;
	}

	public void setLockFeature(boolean isLocked) {
		this.isLockableItem = isLocked;
	}
}
