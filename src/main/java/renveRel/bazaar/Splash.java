package renveRel.bazaar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class Splash extends Activity {

	Thread logoTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		Log.d("Splash", "On create");

		/* Thread that waits three seconds, starts the next screen
		 * and closes this splash screen.*/
		logoTimer = new Thread() {
			public void run() {
				try {
					int waited = 0;
					// Thirty sleeps of 100 ms make about 3000 ms. The short steps let an interrupt
					// end the wait early.
					while (waited < 3000) {
						sleep(100);
						waited = waited + 100;
					}
					// If the thread is interrupted, this line is skipped and the next screen is
					// never started.
					startActivity(new Intent("renveRel.bazaar.CLEARSCREEN"));
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {

					// This runs in finally, so the splash screen closes whether or not the wait
					// was interrupted.
					finish();
				}
			}
		};
		logoTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash screen ends the wait, so the next screen is not opened after it.
		logoTimer.interrupt();
	}

}
