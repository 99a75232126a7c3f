package com.brimeza.unitygcmplugin;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMMyBoadcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		Log.v("GCM","GETTING CLASS NAME!");
		// Class name of the service that GCMBroadcastReceiver hands GCM intents to; it must match
		// GCMIntentService's package and name.
		return "com.brimeza.unitygcmplugin.GCMIntentService";
	}

}
