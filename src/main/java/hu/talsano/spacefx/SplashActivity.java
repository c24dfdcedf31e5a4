/*
 * Shows the splash layout and, once it is laid out, stores its width and height as the screen size
 * in Constants. After one more second it opens the gallery browser with a slide animation and
 * finishes itself.
 */
package hu.talsano.spacefx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hu.alnonor.common.util.Constants;
import hu.talsano.spacefx.gallerybrowser.SpaceFXGalleryBrowserActivity;

public class SplashActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		final View layout = findViewById(R.id.nostatusbarsview);
		
		// post waits until after layout; read directly in onCreate, getWidth and getHeight would
		// still be 0.
		layout.post(new Runnable() {
			@Override
			public void run() {
				Constants.setScreenWidth(layout.getWidth());
				Constants.setScreenHeight(layout.getHeight());
				
				layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(SplashActivity.this, SpaceFXGalleryBrowserActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						finish();
					}
				}, 1000);	
			}
		});
		
	}

}
