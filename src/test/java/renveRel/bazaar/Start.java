/*
 * Drives the app from its first screen and prints it as text instead of asserting. start follows
 * Splash into the market screen and, for each page, expands every group, prints the view tree
 * through print and touches the chart through touchAround. print recurses and uses describe to
 * turn one view into a short label.
 */
package renveRel.bazaar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays the Android host. It launches Splash, follows the intent that
 * Splash starts through the manifest, waits for the market download and prints each page.
 * Run it by name: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = null;
		// Polls up to 100 times at 100 ms for the intent Splash starts; getNextStartedActivity
		// removes the intent once it is read.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("Splash started " + next + ", finishing: " + splash.isFinishing());
		// The activity class is looked up through the manifest, then built with the very intent
		// Splash sent.
		ActivityInfo info = splash.getPackageManager().resolveActivity(next, 0).activityInfo;
		Activity bazaar = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), next)
				.setup().get();
		Market.awaitDownload();
		ViewPager pager = (ViewPager) bazaar.findViewById(R.id.pager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, false);
			// Advancing the clock by 100 ms runs posted and delayed work for the new page.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			System.out.println("== " + pager.getAdapter().getPageTitle(page));
			View shown = ((BazaarActivity) bazaar).mSectionsPagerAdapter.getItem(page).getView();
			ExpandableListView list = (ExpandableListView) shown.findViewById(R.id.all_product_list);
			// list is null on pages without the product list; expanding a group puts its child
			// rows into the view tree for print.
			for (int group = 0; list != null && group < list.getExpandableListAdapter().getGroupCount(); group++) {
				list.expandGroup(group);
			}
			print(shown, "");
			if (shown.findViewById(R.id.pieChart) != null) {
				touchAround(shown.findViewById(R.id.pieChart));
			}
		}
	}

	/** Touches the chart halfway out at every 30 degrees and prints each new toast text. */
	private static void touchAround(View pie) {
		// A quarter of the smaller side is half the radius PieChart uses, so every touch lands
		// inside the chart.
		float r = Math.min(pie.getWidth(), pie.getHeight()) / 4f;
		// Twelve touches, at 15, 45 and so on up to 345 degrees, each midway between multiples of
		// 30.
		for (int degrees = 15; degrees < 360; degrees += 30) {
			String before = ShadowToast.getTextOfLatestToast();
			pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
					pie.getWidth() / 2f + r * (float) Math.cos(Math.toRadians(degrees)),
					pie.getHeight() / 2f + r * (float) Math.sin(Math.toRadians(degrees)), 0));
			// A toast is printed only when its text differs from the one before, so a second touch
			// in the same slice prints nothing.
			if (!Objects.equals(ShadowToast.getTextOfLatestToast(), before)) {
				System.out.println("    touch at " + degrees + " degrees, toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	/** Prints a view's text, one line for a group of plain views such as a list row. */
	private static void print(View view, String indent) {
		// A group whose children are all plain views prints as one row of their labels joined by "
		// | ". A single nested ViewGroup discards the row, and the children then print on their
		// own lines one indent deeper.
		StringBuilder row = new StringBuilder(describe(view));
		ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
		for (int i = 0; group != null && i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ViewGroup) {
				row = null;
				break;
			}
			row.append(row.length() > 0 ? " | " : "").append(describe(group.getChildAt(i)));
		}
		// An AdapterView's own row is dropped, and each adapter row is printed instead.
		if (view instanceof AdapterView) {
			// Every row of a list, also those that would need scrolling to be seen.
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, group), indent + "  ");
			}
		} else if (row != null) {
			System.out.println(indent + row);
		} else {
			// row is null here only when group had a ViewGroup child, so group is not null.
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static String describe(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			return "[" + view.getResources().getResourceEntryName(id) + "]";
		}
		// A ViewGroup gives an empty label. Any other view, including an ImageView without a
		// drawable, gives its simple class name.
		return view instanceof ViewGroup ? "" : view.getClass().getSimpleName();
	}
}
