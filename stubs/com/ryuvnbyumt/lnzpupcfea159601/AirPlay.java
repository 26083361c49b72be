/*
 * Stand-in for the ad SDK's AirPlay class: ad services are not rebuilt here. It has only the
 * members that PunchMeterActivity calls, shows no ad and logs each request.
 */
package com.ryuvnbyumt.lnzpupcfea159601;

import android.app.Activity;
import android.util.Log;

public class AirPlay {

	private static final String TAG = "AirPlay";

	private final Activity activity;

	public AirPlay(Activity activity, Object listener, boolean caching) {
		this.activity = activity;
		Log.i(TAG, "ads stand-in created for " + activity.getClass().getSimpleName());
	}

	public void startSmartWallAd() {
		Log.i(TAG, "smart wall ad asked for by " + activity.getClass().getSimpleName() + ": no ad shown");
	}
}
