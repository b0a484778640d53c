package renveRel.bazaar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("Splash started " + next + ", finishing: " + splash.isFinishing());
		ActivityInfo info = splash.getPackageManager().resolveActivity(next, 0).activityInfo;
		Activity bazaar = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), next)
				.setup().get();
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ViewPager pager = (ViewPager) bazaar.findViewById(R.id.pager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			System.out.println("== " + pager.getAdapter().getPageTitle(page));
			View shown = ((BazaarActivity) bazaar).mSectionsPagerAdapter.getItem(page).getView();
			if (shown.findViewById(R.id.all_product_list) instanceof ExpandableListView) {
				ExpandableListView list = (ExpandableListView) shown.findViewById(R.id.all_product_list);
				for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
					list.expandGroup(group);
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			print(shown, "");
		}
	}

	/** Prints a view's text, one line for a group of plain views such as a list row. */
	private static void print(View view, String indent) {
		StringBuilder row = new StringBuilder(describe(view));
		ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
		for (int i = 0; group != null && i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ViewGroup) {
				row = null;
				break;
			}
			row.append(row.length() > 0 ? " | " : "").append(describe(group.getChildAt(i)));
		}
		if (row != null) {
			System.out.println(indent + row);
			return;
		}
		for (int i = 0; i < group.getChildCount(); i++) {
			print(group.getChildAt(i), indent + "  ");
		}
	}

	private static String describe(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			return "[" + view.getResources().getResourceEntryName(id) + "]";
		}
		return view instanceof ViewGroup ? "" : view.getClass().getSimpleName();
	}
}
