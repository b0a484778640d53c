/*
 * Hosts a four-page swipe view (current prices, increased, decreased, statistics) with a banner ad
 * added above the pages. onCreate first clears the shared "Settings1" preferences. It builds the
 * pager only when checkInternet finds a connected network; otherwise a non-cancelable dialog's OK
 * button finishes the activity. The first page calls back through SendListToIncreased once its
 * download finishes. The activity then forwards each list to the page that shows it, using the
 * fields that onAttachFragment keeps current.
 */
package renveRel.bazaar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Locale;

/**
 * Implementing the callback interface is required, since CurrentBazaar casts its host to it in
 * onAttach and throws otherwise.
 */
public class BazaarActivity extends FragmentActivity implements
		CurrentBazaar.ifSendListToIncreased {

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * The pager adapter hands out these same four instances every time. After a rotation the
	 * manager restores the pages as new instances instead, and onAttachFragment points the fields
	 * at those, so the lists pushed in SendListToIncreased reach the objects the pager shows.
	 */
	Fragment curr = new CurrentBazaar();
	Fragment inc = new IncreasedProduct();
	Fragment dec = new DecreasedProduct();
	Fragment stat = new Statistics();
	AdView adView;
	LinearLayout root;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bazaar);
		
		root = (LinearLayout) findViewById(R.id.root);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		// Index 0 places the banner before the layout's existing children, so it is the first
		// child of root.
		root.addView(adView,0);

		
		AdRequest adRequest =  new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);
		
		SharedPreferences Settings = getSharedPreferences("Settings1",MODE_PRIVATE);
		// Clearing the file removes the "set1" flag, so the first page downloads fresh data
		// instead of reusing the static data left from earlier.
		Settings.edit().clear().commit();
		
		Log.d("BazaarActivity", "On create");

		// Without a connection no adapter is set, so the pager stays empty behind the dialog.
		if (checkInternet()) {
			mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
			mViewPager = (ViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mSectionsPagerAdapter);
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					BazaarActivity.this);
			alertDialogBuilder.setTitle("No Internet Connection available!");
			alertDialogBuilder.setMessage("Press OK to exit")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									BazaarActivity.this.finish();

								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// CurrentBazaar is not matched here, so curr keeps the instance it was created with.
		if (fragment instanceof IncreasedProduct) {
			inc = fragment;
		} else if (fragment instanceof DecreasedProduct) {
			dec = fragment;
		} else if (fragment instanceof Statistics) {
			stat = fragment;
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity; the steps below then reset the flag and bring up the home
		// screen as a new task.
		super.onBackPressed();
		Log.d("BazaarActivity", "onBackPressed");
		
		SharedPreferences Settings = getSharedPreferences("Settings1",MODE_PRIVATE);
		Settings.edit().clear().commit();
		
		Intent exitintent = new Intent(Intent.ACTION_MAIN);
		exitintent.addCategory(Intent.CATEGORY_HOME);
		exitintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(exitintent);
	}

	/**
	 * getItem is called only when the manager holds no fragment for a page yet; later visits reuse
	 * the fragment it already holds.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			// Positions outside 0 to 3 would return null, but getCount limits the pager to those
			// four.
			switch (position) {
			case 0:
				Log.d("BazaarActivity", "Curr");
				fragment = curr;
				break;
			case 1:
				Log.d("BazaarActivity", "inc");
				fragment = inc;
				break;
			case 2:
				Log.d("BazaarActivity", "dec");
				fragment = dec;
				break;
			case 3:
				Log.d("BazaarActivity", "stat");
				fragment = stat;
				break;
			}
			return fragment;

		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			String sPageTitle = null;
			switch (position) {
			case 0:
				sPageTitle = getString(R.string.title_section1).toUpperCase(l);
				break;
			case 1:
				sPageTitle = getString(R.string.title_section2).toUpperCase(l);
				break;
			case 2:
				sPageTitle = getString(R.string.title_section3).toUpperCase(l);
				break;
			case 3:
				sPageTitle = getString(R.string.title_section4).toUpperCase(l);
				break;
			}
			return sPageTitle;

		}

	}

	public boolean checkInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Each info is null-checked because getNetworkInfo returns null for a network type the
		// device lacks; any single connected network is enough.
		return wifiNetwork != null && wifiNetwork.isConnected()
				|| mobileNetwork != null && mobileNetwork.isConnected()
				|| activeNetwork != null && activeNetwork.isConnected();

	}

	@Override
	public void SendListToIncreased(List<ProductDetail> listIncProd, List<ProductDetail> listDecProd, List <Integer> listStat) {
		// Each cast matches the type the field was created with, and onAttachFragment only
		// replaces a field with an instance of that same type.
		Log.d("BazaarActivity", "SendListToIncreased");
		((IncreasedProduct) inc).updateListIncreased(listIncProd);
		((DecreasedProduct) dec).updateListDecreased(listDecProd);
		((Statistics) stat).updateListStatistics(listStat);
	}

}
