/*
 * Adapts the per-type price data built by CurrentBazaar to an ExpandableListView, where each
 * header string is a group and the map entry under it supplies the group's rows. Group views show
 * the type name. Child views show a product's name, its price and a status icon chosen from which
 * name key the row carries. Both view methods reuse a recycled view when one is passed in and
 * inflate a layout only otherwise.
 */
package renveRel.bazaar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader; // header titles
	// child data: header title mapped to its list of products
	private HashMap<String, List<HashMap<String, String>>> ProductCollections;

	public CustomExpandableListAdapter(Context context,
			HashMap<String, List<HashMap<String, String>>> ProductCollections,
			List<String> listDataHeader) {
		this.context = context;
		// Both references are held as given, so the adapter shows the caller's map and list as
		// they stand when the view draws.
		this.ProductCollections = ProductCollections;
		this.listDataHeader = listDataHeader;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group is resolved through its header name, so a header with no key in the map makes
		// this and getChildrenCount fail.
		return this.ProductCollections.get(this.listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Each row is a map from CurrentBazaar holding one name key and a Price key.
		HashMap<String, String> productDetail = (HashMap<String, String>) getChild(
				groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.child_product, null);
		}
		TextView tvProductName = (TextView) convertView
				.findViewById(R.id.product_name);
		TextView tvProductPrice = (TextView) convertView
				.findViewById(R.id.product_price);
		ImageView ivProductStatus = (ImageView) convertView
				.findViewById(R.id.imageViewPriceStatus);
		// The font is loaded from assets on every call, including for recycled views.
		Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "SUTOM___.TTF");
		tvProductName.setTypeface(tf);
		tvProductPrice.setTypeface(tf);
		
		// Each row has exactly one of IName, DName or UName, which sets the name and the up, down
		// or unchanged icon; Price sets the second text.
		for (Map.Entry<String, String> mapEntry : productDetail.entrySet()) {
			String key = mapEntry.getKey();
			String value = mapEntry.getValue();
			if (key == "IName"){
			ivProductStatus.setImageDrawable(convertView.getResources().getDrawable(R.drawable.up));
			tvProductName.setText(value);
			}
			
			else if (key == "DName"){
				ivProductStatus.setImageDrawable(convertView.getResources().getDrawable(R.drawable.down));
				tvProductName.setText(value);
				}
			else if (key == "UName"){
				ivProductStatus.setImageDrawable(convertView.getResources().getDrawable(R.drawable.unchanged));
				tvProductName.setText(value);
				}
			else if (key == "Price") {
				
				tvProductPrice.setText(value);
					}
			// Each entry is logged with its key as the tag.
			Log.d(key, value);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.ProductCollections.get(this.listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, in line with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.item_group, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.product_type);
		Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "SUTOM___.TTF");

		item.setTypeface(tf);
		item.setText(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
