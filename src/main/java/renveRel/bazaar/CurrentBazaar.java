/*
 * Downloads a JSON price history and compares the newest day with the one before it. It fills an
 * expandable list, grouped by product type, with today's prices and an up, down or unchanged mark.
 * GetBazaarJson does the work: onPreExecute shows a blocking progress dialog, and doInBackground
 * fetches, parses and builds the static collections. onPostExecute hands the increased, decreased
 * and statistics lists to the host activity, then sets the adapter. Because results live in static
 * fields, a rebuilt view can reuse them without downloading, guarded by the "set1" flag that
 * onPause and onSaveInstanceState write.
 */
package renveRel.bazaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentBazaar extends Fragment {

	static GetBazaarJson getJson;
	/**
	 * Maps each product type name to its rows; every row is a map holding one name key (IName,
	 * DName or UName, chosen by the price change) plus a Price key, which
	 * CustomExpandableListAdapter reads.
	 */
	static HashMap<String, List<HashMap<String, String>>> ProductCollections;
	static List<HashMap<String, String>> TypeProducts;
	static HashMap<String, String> Products;
	static List<String> listDataHeader;
	static ExpandableListView expListView;
	static List<ProductDetail> listIncreasedProduct;
	static List<ProductDetail> listDecreasedProduct;
	/**
	 * Three counts in the order unchanged, increased, decreased, appended only after a complete
	 * pass over the newest day.
	 */
	static List<Integer> listStatistics;
	static ListView lvIncreasedProduct;
	ifSendListToIncreased issendlistinc;
	TextView tvDate;
	/**
	 * Set from the newest entry's date during the download and stays empty until a download
	 * reaches that entry.
	 */
	String sFinalDate = "";
	private SharedPreferences settings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.current_bazaar, container,
				false);
		Log.d("CurrentBazaar", "On CreateView");
		// Retaining the instance keeps this fragment object across the host's configuration
		// change, so instance fields such as sFinalDate survive it.
		setRetainInstance(true);

		tvDate = (TextView) rootView.findViewById(R.id.TextViewDate);
		expListView = (ExpandableListView) rootView
				.findViewById(R.id.all_product_list);
		Typeface tf = Typeface.createFromAsset(getResources().getAssets(),
				"SUTOM___.TTF");

		tvDate.setTypeface(tf);

		
		//==========================================================================
		// Reuse the already loaded data if it was saved before, otherwise download it
		SharedPreferences Settings = getActivity().getSharedPreferences("Settings1", Context.MODE_PRIVATE);
		int i = Settings.getInt("set1", 0);
		
		// 5 is the value onPause and onSaveInstanceState write; the activity clears the file in
		// onCreate and onBackPressed, so the flag lasts only for the current activity, as when the
		// pager rebuilds this page's view.
		if (i == 5) {
			Log.d("CurrentBazaar", "Elseeeee+SharedPreferences");
			tvDate.setText("ZvwiLt " + sFinalDate);
			CustomExpandableListAdapter expListAdapter = new CustomExpandableListAdapter(
					getActivity(), ProductCollections, listDataHeader);
			expListView.setAdapter(expListAdapter);
			
		} else {
			
			Log.d("CurrentBazaar", "Elseeeee+savedInstanceState");
			// A new task is created each time because an AsyncTask instance can execute only once.
			getJson = new GetBazaarJson();
			getJson.execute();
			
		}		
		//==========================================================================

		
		return rootView;
	}

	//SAVING
	@Override
	public void onPause(){
	    super.onPause();
	    Log.d("CurrentBazaar", "onPause");
		SharedPreferences Settings = getActivity().getSharedPreferences("Settings1", Context.MODE_PRIVATE);

		//Input into Settings
		SharedPreferences.Editor editor = Settings.edit();
		// Marks the static data as loaded, so the next onCreateView within this activity reuses it
		// instead of downloading.
		editor.putInt("set1", 5);
		editor.commit();
	}

	//SAVING
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("CurrentBazaar", "onSaveInstanceState");
		SharedPreferences Settings = getActivity().getSharedPreferences("Settings1", Context.MODE_PRIVATE);

		//Input into Settings
		SharedPreferences.Editor editor = Settings.edit();
		editor.putInt("set1", 5);
		editor.commit();
	}

	//Interface
	public interface ifSendListToIncreased {
		/**
		 * The arguments are the increased products, the decreased products and the statistics
		 * counts, in that order.
		 */
		public void SendListToIncreased(List<ProductDetail> lt, List<ProductDetail> lt1, List <Integer> lt2);
	}
	
	//Interface
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		Log.d("CurrentBazaar", "onAttach");
		try {
			issendlistinc = (ifSendListToIncreased) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ifSendList");
		}

	}

	//Interface
	public void SendDataToIncreased() {
		
		Log.d("CurrentBazaar", "SendDataToIncreased");
		// Passes the static lists themselves, so the host receives the same list objects the task
		// built.
		issendlistinc.SendListToIncreased(listIncreasedProduct, listDecreasedProduct, listStatistics);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("CurrentBazaar", "onDetach");
		// A download finishing after detach has no screen to fill, and onPostExecute stops on this
		// null; its dialog goes with this window, so it is closed now.
		issendlistinc = null;
		if (getJson != null) {
			getJson.mDialog.dismiss();
		}
	}

	public class GetBazaarJson extends AsyncTask<Void, Void, String> {

		/**
		 * Created in onPreExecute on the UI thread and dismissed either in onPostExecute or by
		 * onDetach.
		 */
		ProgressDialog mDialog;
		String unicode = "asdfasdf";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Showing progress dialog before sending http request
			mDialog = new ProgressDialog(getActivity());
			mDialog.setMessage("Please wait...");
			mDialog.setCancelable(false);
			mDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (issendlistinc == null) {
				return;
			}

			// The host gets the lists before the adapter is set; the result argument is unused
			// since doInBackground returns null and all output is in the static fields.
			SendDataToIncreased();
			tvDate.setText("ZvwiLt " + sFinalDate);
			CustomExpandableListAdapter expListAdapter = new CustomExpandableListAdapter(
					getActivity(), ProductCollections, listDataHeader);
			expListView.setAdapter(expListAdapter);

			// Dismiss the progress dialog after the data is loaded
			mDialog.dismiss();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			JSONArray jArrProduct = new JSONArray();
			InputStream is = null;
			String json = "";
			// The endpoint can be replaced through the bazaar.url system property.
			String BAZAAR_URL = System.getProperty("bazaar.url", "http://203.0.113.10:1337/market");

			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(BAZAAR_URL);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// If the request failed, is is still null and the reader constructor throws, which the
			// catch below logs, leaving json empty.
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with newlines, which the JSON parser treats as
					// whitespace.
					sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();
			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}

			try {
				// On a parse failure jArrProduct stays empty, and the loop below throws a
				// JSONException, which is caught, so every list stays empty.
				jArrProduct = new JSONArray(json);

			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			// Every output collection is replaced before parsing, so a failed run leaves empty
			// collections rather than the previous run's data.
			listDataHeader = new ArrayList<String>();
			ProductCollections = new HashMap<String, List<HashMap<String, String>>>();
			listIncreasedProduct = new ArrayList<ProductDetail>();
			listDecreasedProduct = new ArrayList<ProductDetail>();
			listStatistics = new ArrayList<Integer>();

			try {

				// Only the last entry is used, compared against the one before it
				for (int i = jArrProduct.length() - 1; i < jArrProduct.length(); i--) {

					// With five entries, i starts at 4, so index 4 is today and index 3 is
					// yesterday; with one entry index -1 throws, and the break at the end stops
					// the loop after this first pass.
					JSONObject objDay = jArrProduct.getJSONObject(i);
					JSONObject objDay1 = jArrProduct.getJSONObject(i - 1);
					sFinalDate = objDay.getString("date");
					JSONArray arrProducts = objDay.getJSONArray("Products");
					JSONArray arrProducts1 = objDay1.getJSONArray("Products");

					// ---------------------------------------------------------------------------------------------//

					JSONArray arrProductTypes = arrProducts.getJSONArray(0);
					// Index 0 of each day's Products array holds that day's array of product
					// types.
					JSONArray arrProductTypes1 = arrProducts1.getJSONArray(0);

					int iUnchanged = 0, iIncreased = 0, iDecreased = 0;

					// Types, and the items inside them, are paired with the previous day by
					// position, not by name, so both days must list them in the same order.
					for (int j = 0; j < arrProductTypes.length(); j++) {

						JSONObject ProductType = arrProductTypes.getJSONObject(j);
						JSONObject ProductType1 = arrProductTypes1.getJSONObject(j);
						String sProductTypeName = ProductType
								.getString("ProductType");
						TypeProducts = new ArrayList<HashMap<String, String>>();
						listDataHeader.add(sProductTypeName);

						JSONArray arrProductItems = ProductType
								.getJSONArray("ProductItems");
						JSONArray arrProductItems1 = ProductType1
								.getJSONArray("ProductItems");

						for (int k = 0; k < arrProductItems.length(); k++) {

							JSONObject ProductItem = arrProductItems
									.getJSONObject(k);
							JSONObject ProductItem1 = arrProductItems1
									.getJSONObject(k);
							String sProductName = ProductItem
									.getString("ProductName");
							String sProductName1 = ProductItem1
									.getString("ProductName");

							JSONObject ProductPrice = ProductItem
									.getJSONObject("ProductPrice");
							JSONObject ProductPrice1 = ProductItem1
									.getJSONObject("ProductPrice");

							String sMax = ProductPrice.getString("max");
							String sMin = ProductPrice.getString("min");
							String sMax1 = ProductPrice1.getString("max");
							String sMin1 = ProductPrice1.getString("min");

							// Both the max and min must be at most yesterday's to avoid counting
							// as a rise. Equal on both counts as unchanged, and otherwise it is a
							// fall. For example, yesterday 40-50 and today 40-45: max 45 is below
							// 50, so it counts as a fall.
							if ((Integer.valueOf(sMax1) >= Integer
									.valueOf(sMax))
									&& (Integer.valueOf(sMin1) >= Integer
											.valueOf(sMin))) {
								if ((Integer.valueOf(sMax1) <= Integer
										.valueOf(sMax))
										&& (Integer.valueOf(sMin1) <= Integer
												.valueOf(sMin))) {
									iUnchanged++;
									Products = new HashMap<String, String>();
									Products.put("UName", sProductName);
									Products.put("Price", sMin + " UvKv †_‡K "
											+ sMax + " UvKv");
								} else {
									iDecreased++;
									Products = new HashMap<String, String>();
									Products.put("DName", sProductName);
									Products.put("Price", sMin + " UvKv †_‡K "
											+ sMax + " UvKv");

									// The change lists carry the previous day's name and price,
									// while the row map above holds today's price.
									ProductDetail pd = new ProductDetail(
											sProductName1, sMin1 + " UvKv †_‡K "
													+ sMax1 + " UvKv");
									listDecreasedProduct.add(pd);
								}

							} else {
								iIncreased++;
								Products = new HashMap<String, String>();
								Products.put("IName", sProductName);
								Products.put("Price", sMin + " UvKv †_‡K "
										+ sMax + " UvKv");

								ProductDetail pd = new ProductDetail(
										sProductName1, sMin1 + " UvKv †_‡K "
												+ sMax1 + " UvKv");
								listIncreasedProduct.add(pd);
							}
							// Unchanged rows go only into this group list, not into either change
							// list.
							TypeProducts.add(Products);
						}
						// A repeated type name adds a second header, but its later list replaces
						// the earlier one in the map, so both groups show the later rows.
						ProductCollections.put(sProductTypeName, TypeProducts);
					}

					// Counts are appended only after every type is processed, so a JSONException
					// midway leaves the statistics list empty while the change lists keep what was
					// already added.
					listStatistics.add(iUnchanged);
					listStatistics.add(iIncreased);
					listStatistics.add(iDecreased);
					break;
					// ---------------------------------------------------------------------------------------------//

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Callers read the static fields, so no result is returned.
			return null;
		}
	}
}
