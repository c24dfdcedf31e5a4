/*
 * Holds the effect choices for one image: default shape resources plus a mirror, a rotation and an
 * alpha value. The constructor sets all of them to neutral defaults, and setters replace them
 * later. applyAllEffects folds only the mirror and the rotation into one matrix and returns the
 * transformed bitmap, so the alpha value is not applied there.
 */
package hu.talsano.spacefx.listpage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import hu.alnonor.common.effectpage.ChosenEffects;
import hu.talsano.spacefx.R;
import hu.talsano.spacefx.effectpage.AlphaEffect;
import hu.talsano.spacefx.effectpage.MirrorEffect;
import hu.talsano.spacefx.effectpage.RotateEffect;

public class SpaceFXChosenEffects extends ChosenEffects {

	private final Paint paint;

	private MirrorEffect mirrorEffect;
	private RotateEffect rotateEffect;
	
	private AlphaEffect alphaEffect;

	public SpaceFXChosenEffects(Resources resources) {
		super(resources);

		setChosenSmallShapeId(R.drawable.basic_01_320);
		setChosenLargeShapeId(R.drawable.basic_01_large);
		
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		// The defaults leave the image as it is: no mirror, no rotation and full opacity (1.0).
		mirrorEffect = MirrorEffect.NO_MIRROR;
		rotateEffect = RotateEffect.NO_ROTATE;
		alphaEffect = new AlphaEffect(1.f);
	}
	
	public Bitmap applyAllEffects(Bitmap modifySourceBitmap) {

		Matrix matrix = new Matrix();
		// The order of these two calls sets the order in which mirror and rotation are composed in
		// the matrix, and changing it can change the output.
		getMirrorEffect().applyEffectToMatrix(matrix);
		getRotateEffect().applyEffectToMatrix(matrix);
		
		// Covers the whole source with the matrix and no filtering (last argument false). A
		// rotation can make the output size differ from the source, and Android may return the
		// source itself when no transform is needed.
		return Bitmap.createBitmap(modifySourceBitmap, 0, 0, modifySourceBitmap.getWidth(),
				modifySourceBitmap.getHeight(), matrix, false);
	}

	public MirrorEffect getMirrorEffect() {
		return mirrorEffect;
	}

	public RotateEffect getRotateEffect() {
		return rotateEffect;
	}
	
	public AlphaEffect getAlphaEffect() {
		return alphaEffect;
	}
	
	public void setMirrorEffect(MirrorEffect mirrorEffect) {
		this.mirrorEffect = mirrorEffect;
	}

	public void setRotateEffect(RotateEffect rotateEffect) {
		this.rotateEffect = rotateEffect;
	}
	
	public void setAlphaEffect(AlphaEffect alphaEffect) {
		this.alphaEffect = alphaEffect;
	}
}
