/*
 * Four rotation steps with angles in degrees, cycled by getNext and applied to a Bitmap copy or a
 * Matrix.
 */
package hu.talsano.spacefx.effectpage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Random;

public enum RotateEffect {

	NO_ROTATE(0), 
	ROTATE_90(-90), 
	ROTATE_180(-180),
	ROTATE_270(-270);
	
	private int angle;
	
	private RotateEffect(int angle){
		this.angle = angle;
	}	
	
	/**
	 * Wraps around, so ROTATE_270 is followed by NO_ROTATE.
	 */
	public RotateEffect getNext(){
		RotateEffect[] effects = RotateEffect.values();
		int ordinal = this.ordinal() + 1;
		if(ordinal >= effects.length)
			ordinal = 0;
		return effects[ordinal];
	}
	
	public Bitmap rotate(Bitmap source) {
		return this != NO_ROTATE ? rotateBitmap(source) : source;
	}

	private Bitmap rotateBitmap(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * postRotate applies the rotation after any transforms already in the matrix, even for
	 * NO_ROTATE, whose angle is 0.
	 */
	public Matrix applyEffectToMatrix(Matrix matrix) {
		matrix.postRotate(angle);
		return matrix;
	}	

	public static RotateEffect getRandom(Random random) {
		RotateEffect[] effects = RotateEffect.values();
		int value = random.nextInt(effects.length);
		return effects[value];
	}


	/**
	 * True for the 0 and 180 degree steps, which keep width and height in place.
	 */
	public boolean isLandScapeRotation() {
		return this == NO_ROTATE || this == ROTATE_180;
	}	
}
