package com.brimeza.unitygcmplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Turns GCM callbacks into package-local "GCMREGISTERED" broadcasts carrying a "message" Bundle.
 */
public class GCMIntentService extends GCMBaseIntentService {

	protected GCMIntentService(String senderId) {
		super(senderId);
	}

	/**
	 * Android creates services through the public no-argument constructor.
	 */
	public GCMIntentService() {
		super("IntentService");
	}
	public static String TAG = "unityGCM";

	@Override
	protected void onError(Context arg0, String arg1) {
		Log.d("onError",arg1);
	}
	
	@Override
	protected boolean onRecoverableError(Context arg0, String arg1){
		Log.d("onRecoverableError",arg1);
		// Returning false makes GCMBaseIntentService stop retrying registration.
		return false;
	}

	@Override
	protected void onMessage(Context arg0, Intent arg1) {

			Log.d("c2dm", "gcm message" +arg1.getExtras().getString("message"));
			Intent intent = new Intent();
			// Forwards every incoming extra, so Unity receives all payload keys, not only
			// "message".
			intent.putExtra("message", arg1.getExtras());

		  Log.i("GCM", "GCM Message has been recieved");
		  intent.setAction("GCMREGISTERED");
		  // Keeps the broadcast inside this app.
		  intent.setPackage(getPackageName());
		  sendBroadcast(intent);        
		
	}

	@Override
	protected void onRegistered(Context arg0, String arg1) {
		Log.d("onRegistered", arg1);
		Intent intent = new Intent();	
		Bundle b = new Bundle();
		// Unity receives these surrounding spaces verbatim.
		b.putString("type", " GCMRegistered ");
		b.putString("message", arg1);		
		intent.putExtra("message",b);
		
		  Log.i("GCM", "GCM IS REGISTERED:" + arg1);
		  intent.setAction("GCMREGISTERED");
		  intent.setPackage(getPackageName());
		  sendBroadcast(intent);  
	}

	@Override
	protected void onUnregistered(Context arg0, String arg1) {
		Log.d("onUnregistered", arg1);
	}

}
