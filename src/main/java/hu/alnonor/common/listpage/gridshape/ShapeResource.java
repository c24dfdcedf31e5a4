package hu.alnonor.common.listpage.gridshape;

/**
 * The drawable ids of one shape: the small one for the grid, the large one for the effect page.
 */
public class ShapeResource {

	private final int smallResId;
	private final int largeResId;

	public ShapeResource(int smallResId, int largeResId) {
		this.smallResId = smallResId;
		this.largeResId = largeResId;
	}

	public int getSmallResId() {
		return smallResId;
	}

	public int getLargeResId() {
		return largeResId;
	}
}
