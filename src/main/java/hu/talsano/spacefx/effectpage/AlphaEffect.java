/*
 * Holds a transparency fraction and converts it to the 0–255 range.
 */
package hu.talsano.spacefx.effectpage;

public class AlphaEffect {
	
	float percent;
	
	public AlphaEffect(float percent){
		this.percent = percent;
	}
	
	public void setSize(float newPercent){
		// A value of 1 or more becomes 1.0, and 0 or less becomes 0.1.
		if(newPercent >= 1.0f){
			this.percent = 1.0f;
		}else if(newPercent <= 0f){
			this.percent = 0.1f;
		}else{
			this.percent = newPercent;
		}
	}
	
	public float getPercent(){
		return this.percent;
	}
	
	/**
	 * Truncates, e.g. 0.5 gives 127 from 127.5.
	 */
	public int getPercentIn8BitScale() {
		return (int) (percent * 255);
	}

}
