/*
 * Mutable float width and height, with their two aspect ratios.
 */
package hu.alnonor.common.util.image;

public class BitmapParams {

	private float width;
	private float height;

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * Float division, so a zero height gives Infinity or NaN instead of throwing; 400 by 300 gives
	 * about 1.33.
	 */
	public float getWidthPerHeightRatio() {
		return width / height;
	}

	public float getHeightPerWidthRatio() {
		return height / width;
	}
}
