/*
 * Builds the fixed catalogue of grid shapes for the list page. The constructor fills four lists of
 * drawable pairs, and generateShapes turns each pair into a GridShape tagged with the unlock type
 * of its list. The lists are appended in one set order (basic, buyable, Instagram, rate), so shape
 * positions are stable: 10 basic, 40 buyable, 4 Instagram and 4 rate make 58 shapes at indexes 0
 * to 57. Rendered items come from createTransformedGridItem, which pairs a bitmap with a shape and
 * the image transformer handed to the base factory.
 */
package hu.talsano.spacefx.listpage.gridshape;

import android.graphics.Bitmap;

import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.listpage.UnlockType;
import hu.alnonor.common.listpage.griditem.TransformedGridItem;
import hu.alnonor.common.listpage.gridshape.GridShape;
import hu.alnonor.common.listpage.gridshape.GridShapeFactory;
import hu.alnonor.common.listpage.gridshape.ShapeResource;
import hu.alnonor.common.transformer.ImageTransformer;
import hu.talsano.spacefx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete subclass of the base GridShapeFactory, using plain GridShape as its shape type.
 */
public class SpaceFXGridShapeFactory extends GridShapeFactory<GridShape> {

	/**
	 * Basic-tier pairs. Unlike the other three lists, this one is created at its declaration, but
	 * all four are filled only in the constructor and are not changed again in this class.
	 */
	private final List<ShapeResource> basicShapeResIds = new ArrayList<>();
	/**
	 * Buyable-tier pairs, 40 entries, which generateShapes tags as BUYABLE.
	 */
	private final List<ShapeResource> proShapeResIds;
	/**
	 * Four pairs, which generateShapes tags as INSTAGRAM.
	 */
	private final List<ShapeResource> instagramShapeResIds;
	/**
	 * Four pairs, which generateShapes tags as RATE.
	 */
	private final List<ShapeResource> rateShapeResIds;
	
	/**
	 * Passes the transformer to the base factory first, as Java requires, then fills the lists.
	 * Each ShapeResource holds a _320 drawable id and the _large id with the same number.
	 */
	public SpaceFXGridShapeFactory(ImageTransformer<? extends ChosenEffects> imageTransformer) {
		super(imageTransformer);

		// Insertion order here is the order of the shapes within their tier, so basic_01 ends up
		// at index 0 and basic_10 at index 9.
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_01_320, R.drawable.basic_01_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_02_320, R.drawable.basic_02_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_03_320, R.drawable.basic_03_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_04_320, R.drawable.basic_04_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_05_320, R.drawable.basic_05_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_06_320, R.drawable.basic_06_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_07_320, R.drawable.basic_07_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_08_320, R.drawable.basic_08_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_09_320, R.drawable.basic_09_large));
		basicShapeResIds.add(new ShapeResource(R.drawable.basic_10_320, R.drawable.basic_10_large));
		
		proShapeResIds = new ArrayList<>();
		// Entries pro_01 to pro_40 are added in four blocks of ten. They follow the basic shapes,
		// so pro_01 lands at index 10 and pro_40 at index 49.
		proShapeResIds.add(new ShapeResource(R.drawable.pro_01_320, R.drawable.pro_01_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_02_320, R.drawable.pro_02_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_03_320, R.drawable.pro_03_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_04_320, R.drawable.pro_04_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_05_320, R.drawable.pro_05_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_06_320, R.drawable.pro_06_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_07_320, R.drawable.pro_07_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_08_320, R.drawable.pro_08_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_09_320, R.drawable.pro_09_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_10_320, R.drawable.pro_10_large));

		proShapeResIds.add(new ShapeResource(R.drawable.pro_11_320, R.drawable.pro_11_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_12_320, R.drawable.pro_12_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_13_320, R.drawable.pro_13_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_14_320, R.drawable.pro_14_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_15_320, R.drawable.pro_15_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_16_320, R.drawable.pro_16_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_17_320, R.drawable.pro_17_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_18_320, R.drawable.pro_18_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_19_320, R.drawable.pro_19_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_20_320, R.drawable.pro_20_large));
		
		proShapeResIds.add(new ShapeResource(R.drawable.pro_21_320, R.drawable.pro_21_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_22_320, R.drawable.pro_22_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_23_320, R.drawable.pro_23_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_24_320, R.drawable.pro_24_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_25_320, R.drawable.pro_25_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_26_320, R.drawable.pro_26_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_27_320, R.drawable.pro_27_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_28_320, R.drawable.pro_28_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_29_320, R.drawable.pro_29_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_30_320, R.drawable.pro_30_large));
		
		proShapeResIds.add(new ShapeResource(R.drawable.pro_31_320, R.drawable.pro_31_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_32_320, R.drawable.pro_32_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_33_320, R.drawable.pro_33_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_34_320, R.drawable.pro_34_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_35_320, R.drawable.pro_35_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_36_320, R.drawable.pro_36_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_37_320, R.drawable.pro_37_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_38_320, R.drawable.pro_38_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_39_320, R.drawable.pro_39_large));
		proShapeResIds.add(new ShapeResource(R.drawable.pro_40_320, R.drawable.pro_40_large));

		instagramShapeResIds = new ArrayList<>();
		// The Instagram entries take indexes 50 to 53 in the generated list.
		instagramShapeResIds.add(new ShapeResource(R.drawable.instagram_01_320, R.drawable.instagram_01_large));
		instagramShapeResIds.add(new ShapeResource(R.drawable.instagram_02_320, R.drawable.instagram_02_large));
		instagramShapeResIds.add(new ShapeResource(R.drawable.instagram_03_320, R.drawable.instagram_03_large));
		instagramShapeResIds.add(new ShapeResource(R.drawable.instagram_04_320, R.drawable.instagram_04_large));
		
		rateShapeResIds = new ArrayList<>();
		// The rate entries come last, at indexes 54 to 57.
		rateShapeResIds.add(new ShapeResource(R.drawable.rate_01_320, R.drawable.rate_01_large));
		rateShapeResIds.add(new ShapeResource(R.drawable.rate_02_320, R.drawable.rate_02_large));
		rateShapeResIds.add(new ShapeResource(R.drawable.rate_03_320, R.drawable.rate_03_large));
		rateShapeResIds.add(new ShapeResource(R.drawable.rate_04_320, R.drawable.rate_04_large));
	}
	
	/**
	 * Returns a fresh list on each call, with new GridShape objects wrapping the shared
	 * ShapeResource instances. Reordering these four calls shifts the index of every shape in the
	 * later tiers.
	 */
	@Override
	protected List<GridShape> generateShapes() {
		List<GridShape> shapes = new ArrayList<>();
		addShapes(shapes, UnlockType.BASIC, basicShapeResIds);
		addShapes(shapes, UnlockType.BUYABLE, proShapeResIds);
		addShapes(shapes, UnlockType.INSTAGRAM, instagramShapeResIds);
		addShapes(shapes, UnlockType.RATE, rateShapeResIds);
		
		return shapes;
	}
	
	/**
	 * Appends one GridShape per resource to the caller's list, in list order. An empty resIds adds
	 * nothing and leaves the list unchanged.
	 */
	private void addShapes(List<GridShape> list, UnlockType unlockType, List<ShapeResource> resIds) {
		for (ShapeResource shapeResource : resIds) {
			GridShape shape = new GridShape(unlockType, shapeResource);
			list.add(shape);
		}
	}
	
	/**
	 * Builds a plain TransformedGridItem from the bitmap, shape and transformer passed in, with no
	 * extra handling.
	 */
	@Override
	protected TransformedGridItem createTransformedGridItem(Bitmap image,
			GridShape gridShape, ImageTransformer<? extends ChosenEffects> imageTransformer) {
		return new TransformedGridItem(image, gridShape, imageTransformer);
	}
}
