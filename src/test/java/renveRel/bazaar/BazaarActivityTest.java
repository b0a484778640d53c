/*
 * Checks the market screen's frame and lifecycle under Robolectric: the layout around the pager,
 * the dialog shown when no network is reported, what back does and what happens when the screen is
 * torn down mid-download. Each test gets a fresh Market rule, so its request counter tells how
 * many downloads the screen started. Market.open and Market.awaitDownload poll the static task
 * CurrentBazaar.getJson until it reports FINISHED.
 */
package renveRel.bazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BazaarActivityTest {

	@Rule
	public Market market = new Market();

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings1", Context.MODE_PRIVATE);
	}

	@Test
	public void showsTheAdOnTopAndFourTitledPagesAfterClearingTheKeptData() throws Exception {
		// The kept value is put in before the screen opens, and the screen must still download
		// exactly once.
		settings().edit().putInt("set1", 5).commit();
		BazaarActivity activity = Market.open();

		assertTrue(((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0) instanceof AdView);
		assertEquals(1, market.requests.get());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// A height above zero shows that the banner, which measures itself at a fixed banner size,
		// leaves room for the pager below it.
		assertTrue(pager.getHeight() > 0);
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.pager_title_strip);
		List<String> titles = new ArrayList<String>();
		// Without smooth scrolling the switch is immediate. Idling the main looper lets the strip
		// update its labels before child 1 is read as the title of the current page.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			titles.add(((TextView) strip.getChildAt(1)).getText().toString());
		}
		assertEquals(Arrays.asList("CURRENT PRICES", "INCREASED", "DECREASED", "STATISTICS"), titles);
	}

	@Test
	public void withoutAConnectionOnlyOkOfTheDialogClosesTheScreen() {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing the active network and both the Wi-Fi and mobile entries leaves no connection
		// for the screen to find.
		connectivity.setActiveNetworkInfo(null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		BazaarActivity activity = Robolectric.buildActivity(BazaarActivity.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection available!", shadowOf(dialog).getTitle().toString());
		assertEquals("Press OK to exit", shadowOf(dialog).getMessage().toString());
		// With no connection, the pages are never set up and nothing is fetched.
		assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
		// Back must not dismiss the dialog, so the OK button is the only way out.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the click's posted work before the finish check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(0, market.requests.get());
	}

	@Test
	public void backClearsTheKeptDataAndGoesToTheHomeScreen() throws Exception {
		BazaarActivity activity = Market.open();
		// Written after the download, so the key is present when back is pressed.
		settings().edit().putInt("set1", 5).commit();

		activity.onBackPressed();

		assertTrue(activity.isFinishing());
		assertFalse(settings().contains("set1"));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void closingTheScreenDuringTheDownloadClosesItsDialogAndTheDownloadEndsQuietly() throws Exception {
		// The download waits in the task queue behind this until the screen is gone.
		CountDownLatch closed = new CountDownLatch(1);
		// AsyncTask.execute runs tasks one at a time on SERIAL_EXECUTOR, so this blocking task
		// holds the download back until the latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				closed.await();
			} catch (InterruptedException e) {
			}
		});
		ActivityController<BazaarActivity> screen = Robolectric.buildActivity(BazaarActivity.class).setup();
		// The screen goes through pause, stop and destroy while its progress dialog is up and
		// before the download has run.
		screen.pause().stop().destroy();
		closed.countDown();
		// The main looper has not been idled yet, so the download's result cannot have closed this
		// dialog; the teardown did.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Market.awaitDownload();
		assertEquals(AsyncTask.Status.FINISHED, CurrentBazaar.getJson.getStatus());
		// One request shows the download still reached the server after the screen was gone, and
		// the task still ended as FINISHED.
		assertEquals(1, market.requests.get());
	}
}
