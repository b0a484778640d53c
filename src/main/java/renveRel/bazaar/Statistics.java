/*
 * Draws three counts as percentage slices of a pie chart and shows a toast with a slice's
 * percentage when that slice is selected. updateListStatistics stores the counts in a static list,
 * and onCreateView reads that list to build the chart, so the list must be set first. The whole
 * percentages are adjusted to total exactly 100 before they go to the chart adapter.
 */
package renveRel.bazaar;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.kenyang.piechart.PieChart;

public class Statistics extends Fragment{
	
	/**
	 * This holds exactly three counts, read at indexes 0, 1 and 2, or none when the download
	 * failed. It must be set through updateListStatistics before the view is created. It is static,
	 * so the page that the manager restores after a rotation shows the last counts.
	 */
	static List<Integer> listStat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.statistics, container, false);
		Log.d("Statistics", "on CreateView");
		// An empty list returns the bare layout and leaves the chart unconfigured.
		if (listStat.isEmpty()) {
			return rootView;
		}
		PieChart pie = (PieChart)rootView.findViewById(R.id.pieChart);
        final int firstPercent,secondPercent,thirdPercent;
        // The sum is a float, so the divisions below give fractions rather than integer zeros. For
        // counts 1, 1 and 1 the sum is 3.0, and each share is 33.33, cut to 33.
        float sum = listStat.get(0) + listStat.get(1) + listStat.get(2);
        firstPercent = (int)((listStat.get(0)/sum)*100);
        secondPercent =(int)((listStat.get(1)/sum)*100);
        thirdPercent = (int)((listStat.get(2)/sum) * 100);
        float percentDifference;//in case sum is not equal to 100
        // Truncation can lose up to three points. In that example, 100 - 99 gives 1, which is
        // added to the first slice so that it becomes 34.
        percentDifference = 100 - (firstPercent + secondPercent + thirdPercent);
        ArrayList<Float> alPercentage = new ArrayList<Float>();
        //adding three percentage to the arraylist
        alPercentage.add(firstPercent + percentDifference);
        alPercentage.add((float) secondPercent);
        alPercentage.add((float) thirdPercent);
        try {
			pie.setAdapter(alPercentage);
			// The selected index follows the order of alPercentage, so case 0 adds
			// percentDifference again to match the first slice.
			pie.setOnSelectedListener(new PieChart.OnSelectedLisenter() {

				@Override
				public void onSelected(int iSelectedIndex) {
					switch(iSelectedIndex)
					{
					case 0:
						Toast toastOne = Toast.makeText(Statistics.this.getActivity(), "AcwiewZ©Zt "+(firstPercent + (int) percentDifference)+"% c‡b¨i", Toast.LENGTH_SHORT );
						// Assumes the toast's view is a LinearLayout whose first child is the
						// message TextView, and sets the asset font on that TextView.
						TextView tvToastOne = (TextView)((LinearLayout)toastOne.getView()).getChildAt(0);
						Typeface tfOne = Typeface.createFromAsset(getResources().getAssets(), "SUTOM___.TTF"); 
						tvToastOne.setTypeface(tfOne);
						toastOne.show();
						break;
					case 1:
						Toast toastTwo = Toast.makeText(Statistics.this.getActivity(), "`vg †e‡o‡Qt "+secondPercent+"% c‡b¨i", Toast.LENGTH_SHORT );
						TextView tvToastTwo = (TextView)((LinearLayout)toastTwo.getView()).getChildAt(0);
						Typeface tfTwo = Typeface.createFromAsset(getResources().getAssets(), "SUTOM___.TTF"); 
						tvToastTwo.setTypeface(tfTwo);
						toastTwo.show();
						break;
					case 2:
						Toast toastThree = Toast.makeText(Statistics.this.getActivity(), "`vg K‡g‡Qt "+thirdPercent+"% c‡b¨i", Toast.LENGTH_SHORT );
						TextView tvToastThree = (TextView)((LinearLayout)toastThree.getView()).getChildAt(0);
						Typeface tfThree = Typeface.createFromAsset(getResources().getAssets(), "SUTOM___.TTF"); 
						tvToastThree.setTypeface(tfThree);
						toastThree.show();
						break;
					}
				}
				
			});
		} catch (Exception e) {
			// Only the NOT_EQUAL_TO_100 message is logged. Any other exception is ignored, and the
			// layout is still returned.
			if(e.getMessage().equals("NOT_EQUAL_TO_100"))
			{
				Log.e("kenyang", "percentage is not equal to 100");
			}
		}
		return rootView;
	}

	public void updateListStatistics(List<Integer> lt) {
		Log.d("Statistics","updateListStatistics");
    	// Stores the counts only. A chart that is already drawn is not redrawn.
    	listStat = lt;
	}
	
}
