/*
 * Shows a list of products in a fragment through CustomListAdapter, with the list view and data
 * held in static fields shared by every instance. Data may arrive before or after the view exists:
 * onCreateView uses a stored list if one is present, and updateListIncreased stores a new list and
 * rebinds the list view at once.
 */
package renveRel.bazaar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class IncreasedProduct extends Fragment{
	static ListView lvIncreasedProduct = null;
	static List<ProductDetail> listIncreasedProduct;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.increased_products,
				container, false);
		Log.d("IncreasedBazaar","on CreateView");
		lvIncreasedProduct = (ListView) rootView.findViewById(R.id.list);
		// With no list stored yet, the view stays without an adapter until updateListIncreased
		// supplies one.
		if(listIncreasedProduct != null) {
			CustomListAdapter ListAdapter = new CustomListAdapter(getActivity(),listIncreasedProduct);
			lvIncreasedProduct.setAdapter(ListAdapter);
		}

		return rootView;
	}

	public void updateListIncreased(List<ProductDetail> lt) {
		Log.d("IncreasedBazaar","updateListIncreased");
		listIncreasedProduct = lt;
		// Relies on onCreateView having set lvIncreasedProduct, because the new adapter is
		// attached to it straight away.
		CustomListAdapter ListAdapter = new CustomListAdapter(getActivity(), lt);
		lvIncreasedProduct.setAdapter(ListAdapter);
	}
}
