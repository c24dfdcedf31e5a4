/*
 * A two-state horizontal mirror that is toggled by switchEffect and applied to a Bitmap copy or a
 * Matrix; it can also be picked at random.
 */
package hu.talsano.spacefx.effectpage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Random;

public enum MirrorEffect {

	NO_MIRROR, MIRROR;

	public MirrorEffect switchEffect() {
		return this == MIRROR ? NO_MIRROR : MIRROR;
	}
	
	public Bitmap mirror(Bitmap source) {
		return this != NO_MIRROR ? flip(source) : source;
	}
	
	private Bitmap flip(Bitmap src) {
	    // create new matrix object
	    Matrix m = new Matrix();
	   // flip on vertical axis
		m.preScale(-1, 1);

	    // create new bitmap object and keep flipped
	    // result
	    return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
	        src.getHeight(), m, false);
	}	

	public static MirrorEffect getRandom(Random random) {
		MirrorEffect[] effects = MirrorEffect.values();
		int value = random.nextInt(effects.length);
		return effects[value];
	}
	
	/**
	 * preScale puts the flip before the matrix's existing transforms; NO_MIRROR returns the matrix
	 * unchanged.
	 */
	public Matrix applyEffectToMatrix(Matrix matrix) {
		if(this == MIRROR){
			matrix.preScale(-1, 1);
		}
		return matrix;
	}
}
