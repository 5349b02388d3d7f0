package com.norsadex.alram.vbu.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Tells the user of the banner's ad events by a Toast, and hides the banner that holds no ad.
 */
public class ToastAdListener extends AdListener {
	Context mContext;
	AdView mAdView;

	public ToastAdListener(Context context, AdView adView) {
		mContext = context;
		mAdView = adView;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		mAdView.setVisibility(View.GONE);
		String reason = errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR ? "network error" : "error " + errorCode;
		Toast.makeText(mContext, "Ad failed to load: " + reason, Toast.LENGTH_SHORT).show();
	}
}
