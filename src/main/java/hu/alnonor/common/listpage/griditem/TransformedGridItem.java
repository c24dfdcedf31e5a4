package hu.alnonor.common.listpage.griditem;

import android.graphics.Bitmap;

import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.effectpage.imageitem.LockableImageItem;
import hu.alnonor.common.listpage.gridshape.GridShape;
import hu.alnonor.common.transformer.ImageTransformer;

/**
 * A grid item: the photo with its shape's small drawable laid over it. The lock flag tells
 * whether the shape's group is still locked.
 */
public class TransformedGridItem extends LockableImageItem {

	private final GridShape gridShape;
	private final Bitmap transformedBitmap;

	/**
	 * Renders the picture right away through the transformer, after setting this shape on the
	 * transformer's chosen effects at the SMALL size.
	 */
	public TransformedGridItem(Bitmap image, GridShape gridShape, ImageTransformer<? extends ChosenEffects> imageTransformer) {
		this.gridShape = gridShape;
		ChosenEffects chosenEffects = imageTransformer.getChosenEffects();
		chosenEffects.setTransformSize(ChosenEffects.TransformSize.SMALL);
		chosenEffects.setChosenSmallShapeId(gridShape.getShapeResource().getSmallResId());
		chosenEffects.setChosenLargeShapeId(gridShape.getShapeResource().getLargeResId());
		transformedBitmap = imageTransformer.transformBitmap(image);
	}

	public GridShape getGridShape() {
		return gridShape;
	}

	public Bitmap getTransformedBitmap() {
		return transformedBitmap;
	}
}
