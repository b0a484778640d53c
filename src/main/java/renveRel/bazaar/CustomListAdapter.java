/*
 * Shows a list of ProductDetail items as rows with a name and a price. A new row is inflated once,
 * its two text views are found and given the asset font, and they are kept in a ViewHolder set as
 * the row's tag. A recycled row takes the holder from its tag and only gets new text.
 */
package renveRel.bazaar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {

	private Context context;
	private List<ProductDetail> listProduct;

	public CustomListAdapter(Context context, List<ProductDetail> listProduct) {
		
		this.context = context;
		this.listProduct = listProduct;
	}

	@Override
	public int getCount() {
		return listProduct.size();
	}

	@Override
	public Object getItem(int position) {
		return listProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first index whose element equals this item, so items that are equal
		// share the lower index.
		return listProduct.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;


			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_increased_item, null);
				holder = new ViewHolder();
				holder.tvIncreasedProductName = (TextView) convertView
						.findViewById(R.id.textViewIncreasedProductName);

				holder.tvIncreasedProductPrice = (TextView) convertView
						.findViewById(R.id.textViewIncreasedProductPrice);

				//Change Font
				Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "SUTOM___.TTF");

				holder.tvIncreasedProductName.setTypeface(tf);
				holder.tvIncreasedProductPrice.setTypeface(tf);

				// The tag lets a recycled row skip the view lookups and font loading above.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ProductDetail productDetail = listProduct
					.get(position);

			holder.tvIncreasedProductName
					.setText(productDetail.getsProductName());

			holder.tvIncreasedProductPrice
					.setText(productDetail.getsProductPrice());

			return convertView;


	}

	private class ViewHolder {
		TextView tvIncreasedProductName;
		TextView tvIncreasedProductPrice;

	}
}
