package hu.alnonor.common.listpage.gridshape;

import hu.alnonor.common.listpage.UnlockType;

/**
 * One shape of the list page and the unlock type of its group.
 */
public class GridShape {

	private final UnlockType unlockType;
	private final ShapeResource shapeResource;

	public GridShape(UnlockType unlockType, ShapeResource shapeResource) {
		this.unlockType = unlockType;
		this.shapeResource = shapeResource;
	}

	public UnlockType getUnlockType() {
		return unlockType;
	}

	public ShapeResource getShapeResource() {
		return shapeResource;
	}
}
