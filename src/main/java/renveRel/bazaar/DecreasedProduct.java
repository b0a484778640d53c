/*
 * Shows a list of products in a fragment through CustomListAdapter. The data is kept in a static
 * list that updateListDecreased fills, and onCreateView builds the adapter from it. The list
 * therefore has to be set before the view is created if it is to appear.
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

public class DecreasedProduct extends Fragment{
	static ListView lvDecreasedProduct;
    static List<ProductDetail> listDecreasedProduct;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.increased_products, container, false);
        Log.d("DecreasedBazaar","on CreateView");
       
       lvDecreasedProduct = (ListView) rootView.findViewById(R.id.list);
       CustomListAdapter ListAdapter = new CustomListAdapter(getActivity(), listDecreasedProduct);
       lvDecreasedProduct.setAdapter(ListAdapter);
       
        return rootView;
    }

    public void updateListDecreased(List<ProductDetail> lt) {
    	Log.d("DecreasedBazaar","updateListDecreased");
    	// This only stores the list. A view already on screen keeps its old adapter until
    	// onCreateView runs again.
    	listDecreasedProduct = lt;
    }
}
