/*
 * Checks that Splash, after more than two seconds, starts an intent the manifest resolves to
 * BazaarActivity and then finishes itself.
 */
package renveRel.bazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void opensTheMarketScreenThroughTheManifestAfterThreeSecondsAndCloses() throws Exception {
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Nothing may start within the first two seconds, and peek leaves any intent in place.
		Thread.sleep(2000);
		assertNull(shadowOf(splash).peekNextStartedActivity());

		Intent next = null;
		// The intent must then come within five more seconds, polled every 100 ms.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(BazaarActivity.class.getName(),
				splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		assertTrue(splash.isFinishing());
	}
}
