/* Stand-in for the AdMob banner: a plain View in the layout. No ad service is rebuilt or asked. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(final Activity activity, final AdSize adSize, final String adUnitId) {
		super(activity);
	}

	public void loadAd(final AdRequest adRequest) {
	}
}
