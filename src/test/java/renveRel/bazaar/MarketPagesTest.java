/*
 * Checks what the four pages show for the JSON the Market rule serves: the newest day with an up,
 * down or unchanged icon per product, the risen and fallen lists with the day before's prices, the
 * rule that decides a rise, rebuilding from kept data, a body that is not a JSON array, and a
 * rotation. The helpers read rows straight from each list's adapter with no recycled view. That
 * way, every row is seen whether or not it is expanded or scrolled into view.
 */
package renveRel.bazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketPagesTest {

	@Rule
	public Market market = new Market();

	/** Each group with its children as the expandable list shows them: icon, name and price. */
	private static List<String> shown(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> lines = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			lines.add(text(adapter.getGroupView(g, true, null, list), R.id.product_type));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				// The icon is compared by resource entry name, taken from the resource id the
				// drawable was created from.
				int icon = shadowOf(((ImageView) row.findViewById(R.id.imageViewPriceStatus)).getDrawable())
						.getCreatedFromResId();
				lines.add(row.getResources().getResourceEntryName(icon) + " " + text(row, R.id.product_name) + " "
						+ text(row, R.id.product_price));
			}
		}
		return lines;
	}

	/** The rows of an increased or decreased page: name and price. */
	private static List<String> rows(Fragment page) {
		// getView is null until the pager has built the page, so callers page to it first.
		ListView list = (ListView) page.getView().findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Rows of both the increased and the decreased page are read through the same two ids.
			rows.add(text(row, R.id.textViewIncreasedProductName) + " " + text(row, R.id.textViewIncreasedProductPrice));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void showPage(BazaarActivity activity, int page) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
		// Idling commits the pager's fragment transactions, so the new page and its neighbours
		// have views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void currentPricesShowTheNewestDayWithAnIconForEachChange() throws Exception {
		BazaarActivity activity = Market.open();

		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please wait...", shadowOf(wait).getMessage().toString());
		// The wait dialog exists but is closed once the data has arrived.
		assertFalse(wait.isShowing());
		assertEquals("ZvwiLt 2014-01-02", ((TextView) activity.findViewById(R.id.TextViewDate)).getText().toString());
		// Rice's max fell from 50 to 45 with its min at 40, so it is down. Flour matches the day
		// before. Hilsa went from 500-600 to 550-650, so it is up. Each price joins min and max
		// with fixed text.
		assertEquals(Arrays.asList("Grain", "down Rice 40 UvKv †_‡K 45 UvKv", "unchanged Flour 30 UvKv †_‡K 35 UvKv",
				"Fish", "up Hilsa 550 UvKv †_‡K 650 UvKv"),
				shown((ExpandableListView) activity.findViewById(R.id.all_product_list)));
	}

	@Test
	public void increasedAndDecreasedPagesListTheRisenAndFallenProductsWithTheDayBeforesPrice() throws Exception {
		BazaarActivity activity = Market.open();
		// With page 2 shown, ViewPager's default of one kept page on each side also keeps page 1
		// built, so inc and dec both have views.
		showPage(activity, 2);

		// The lists show the day before's prices, Hilsa's 500-600 and Rice's 40-50, not the newest
		// ones.
		assertEquals(Arrays.asList("Hilsa 500 UvKv †_‡K 600 UvKv"), rows(activity.inc));
		assertEquals(Arrays.asList("Rice 40 UvKv †_‡K 50 UvKv"), rows(activity.dec));
	}

	@Test
	public void aPriceRisesUnlessBothEndsAreAtOrBelowTheDayBefore() throws Exception {
		market.body = "[" + Market.day("2014-01-01", Market.item("MaxUp", 40, 50) + "," + Market.item("Inside", 40, 50)
				+ "," + Market.item("MinDown", 40, 50), 500, 600) + "," + Market.day("2014-01-02",
				Market.item("MaxUp", 40, 55) + "," + Market.item("Inside", 42, 48) + "," + Market.item("MinDown", 38, 50),
				500, 600) + "]";
		BazaarActivity activity = Market.open();
		showPage(activity, 2);

		// MaxUp's max rose from 50 to 55. Inside's min rose from 40 to 42 while its max fell from
		// 50 to 48. Both count as increased. Only MinDown, whose min fell from 40 to 38 while its
		// max stayed at 50, has both ends at or below the day before.
		assertEquals(Arrays.asList("MaxUp 40 UvKv †_‡K 50 UvKv", "Inside 40 UvKv †_‡K 50 UvKv"), rows(activity.inc));
		assertEquals(Arrays.asList("MinDown 40 UvKv †_‡K 50 UvKv"), rows(activity.dec));
	}

	@Test
	public void theCurrentPageBuiltAgainAfterPagingAwayShowsTheKeptDataWithoutDownloading() throws Exception {
		BazaarActivity activity = Market.open();
		View first = activity.curr.getView();
		List<String> before = shown((ExpandableListView) first.findViewById(R.id.all_product_list));

		showPage(activity, 2);
		// Page 0 is two pages from page 2, so its view is dropped and built again on the way back.
		showPage(activity, 0);

		View again = activity.curr.getView();
		assertNotSame(first, again);
		assertEquals("ZvwiLt 2014-01-02", text(again, R.id.TextViewDate));
		assertEquals(before, shown((ExpandableListView) again.findViewById(R.id.all_product_list)));
		// There is still one request: the rebuilt page reads the kept data instead of downloading.
		assertEquals(1, market.requests.get());
	}

	@Test
	public void aMarketThatIsNotAJsonArrayLeavesEveryPageEmpty() throws Exception {
		market.body = "<html>Service Unavailable</html>";
		// Market.open still returns, because the task reaches FINISHED even for a body that does
		// not parse.
		BazaarActivity activity = Market.open();

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList(), shown((ExpandableListView) activity.findViewById(R.id.all_product_list)));
		showPage(activity, 2);
		assertEquals(Arrays.asList(), rows(activity.inc));
		assertEquals(Arrays.asList(), rows(activity.dec));
		// The statistics page still gets a view with empty data.
		assertNotNull(activity.stat.getView());
	}

	@Test
	public void afterARotationThePagesShowTheNextDownload() throws Exception {
		ActivityController<BazaarActivity> screen = Robolectric.buildActivity(BazaarActivity.class).setup();
		Market.awaitDownload();
		showPage(screen.get(), 2);
		market.body = "[" + Market.day("2014-01-02", Market.item("Rice", 40, 45), 550, 650) + ","
				+ Market.day("2014-01-03", Market.item("Rice", 42, 45), 550, 650) + "]";

		// Recreation with the new body set leads to a second download, and right after it the
		// statistics page already has a view.
		BazaarActivity activity = screen.recreate().get();
		assertNotNull(activity.stat.getView());
		showPage(activity, 0);
		Market.awaitDownload();

		assertEquals(2, market.requests.get());
		// Rice went from 40-45 to 42-45 in the new body, so it is increased and shows the older
		// day's 40-45.
		assertEquals(Arrays.asList("Rice 40 UvKv †_‡K 45 UvKv"), rows(activity.inc));
	}
}
