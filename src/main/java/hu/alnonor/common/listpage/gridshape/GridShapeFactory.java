package hu.alnonor.common.listpage.gridshape;

import android.graphics.Bitmap;

import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.listpage.griditem.TransformedGridItem;
import hu.alnonor.common.transformer.ImageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the list page's items: the photo with each shape of generateShapes() laid over it.
 */
public abstract class GridShapeFactory<T extends GridShape> {

	private final ImageTransformer<? extends ChosenEffects> imageTransformer;

	public GridShapeFactory(ImageTransformer<? extends ChosenEffects> imageTransformer) {
		this.imageTransformer = imageTransformer;
	}

	/**
	 * One item per shape, in the order of generateShapes(). The items share the one transformer,
	 * so they are made one after the other.
	 */
	public List<TransformedGridItem> createTransformedGridItems(Bitmap image) {
		List<TransformedGridItem> items = new ArrayList<>();
		for (T gridShape : generateShapes()) {
			items.add(createTransformedGridItem(image, gridShape, imageTransformer));
		}
		return items;
	}

	protected abstract List<T> generateShapes();

	protected abstract TransformedGridItem createTransformedGridItem(Bitmap image, T gridShape,
			ImageTransformer<? extends ChosenEffects> imageTransformer);
}
