// Stand-in for the Google Mobile Ads banner view, which no registry here serves. An ad service is
// not rebuilt: this is a plain View that lets the app add a banner and ask for an ad; it fetches
// and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
