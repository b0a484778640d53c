/*
 * Checks the statistics page's pie chart. A touch on each slice must show a toast in the font
 * bundled as SUTOM___.TTF, naming that slice's share. The shares follow the counts of unchanged,
 * risen and fallen products in the served body.
 */
package renveRel.bazaar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Rule
	public Market market = new Market();

	@Test
	public void touchingEachSliceShowsItsShareInTheBundledFontWithTheRemainderOnTheFirst() throws Exception {
		// One unchanged (Flour), two rises (Lentil, Hilsa) and three falls (Rice, Oats, Corn): 16, 33
		// and 50 percent, and the missing 1 goes to the first slice.
		market.body = "[" + Market.day("2014-01-01", Market.item("Rice", 40, 50) + "," + Market.item("Flour", 30, 35)
				+ "," + Market.item("Oats", 20, 30) + "," + Market.item("Corn", 60, 70) + ","
				+ Market.item("Lentil", 60, 70), 500, 600) + "," + Market.day("2014-01-02", Market.item("Rice", 40, 45)
				+ "," + Market.item("Flour", 30, 35) + "," + Market.item("Oats", 20, 28) + ","
				+ Market.item("Corn", 55, 70) + "," + Market.item("Lentil", 62, 72), 550, 650) + "]";
		BazaarActivity activity = Market.open();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3, false);
		// Advancing the clock by 100 ms lets the statistics page and its chart be built and laid
		// out before they are touched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View pie = activity.findViewById(R.id.pieChart);
		Typeface bundled = Typeface.createFromAsset(activity.getAssets(), "SUTOM___.TTF");

		// The chart draws its slices clockwise from three o'clock; touch each halfway along its arc.
		List<String> toasts = new ArrayList<String>();
		float start = 0;
		for (float share : new float[] { 17, 33, 50 }) {
			// At 3.6 degrees per percent, the first touch lands at 8.5 percent (30.6 degrees), the
			// second at 33.5 percent (120.6 degrees) and the third at 75 percent (270 degrees).
			double middle = Math.toRadians((start + share / 2) * 3.6);
			// A quarter of the smaller side sits inside the chart, whose radius is half of that
			// side.
			float r = Math.min(pie.getWidth(), pie.getHeight()) / 4f;
			pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
					pie.getWidth() / 2f + r * (float) Math.cos(middle), pie.getHeight() / 2f + r * (float) Math.sin(middle), 0));
			start += share;
			Toast toast = ShadowToast.getLatestToast();
			// Child 0 of the toast's LinearLayout view is read as its TextView.
			assertEquals(bundled, ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).getTypeface());
			toasts.add(ShadowToast.getTextOfLatestToast());
		}
		// The toasts come in slice order, each naming its share: 17, 33 and 50 percent.
		assertEquals(Arrays.asList("AcwiewZ©Zt 17% c‡b¨i", "`vg †e‡o‡Qt 33% c‡b¨i", "`vg K‡g‡Qt 50% c‡b¨i"), toasts);
	}
}
