/*
 * Receives GCM library callbacks. Incoming messages and new registration IDs are wrapped in a
 * Bundle under the "message" extra and rebroadcast within this package with action
 * "GCMREGISTERED", where the activity's receiver forwards them to Unity. Errors and unregistration
 * are only logged.
 */
package com.brimeza.unitygcmplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	protected GCMIntentService(String senderId) {
		super(senderId);
	}

	/**
	 * Android creates services through a public no-argument constructor.
	 */
	public GCMIntentService() {
		super("IntentService");
	}
	public static String TAG = "unityGCM";

	@Override
	protected void onError(Context context, String error) {
		Log.d("onError",error);
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String error){
		Log.d("onRecoverableError",error);
		return false;
	}

	@Override
	protected void onMessage(Context context, Intent received) {

			Log.d("c2dm", "gcm message" +received.getExtras().getString("message"));
			Intent intent = new Intent();
			// The whole extras Bundle is nested here, so each of its keys becomes one key=value
			// pair in the string Unity receives.
			intent.putExtra("message", received.getExtras());

		  Log.i("GCM", "GCM Message has been recieved");
		  intent.setAction("GCMREGISTERED");
		  // Restricts delivery to this app's own package.
		  intent.setPackage(getPackageName());
		  sendBroadcast(intent);        
		
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d("onRegistered", regId);
		Intent intent = new Intent();	
		Bundle b = new Bundle();
		// Unity receives this as "type= GCMRegistered ;message=<id>" in keySet order, with the
		// spaces kept.
		b.putString("type", " GCMRegistered ");
		b.putString("message", regId);		
		intent.putExtra("message",b);
		
		  Log.i("GCM", "GCM IS REGISTERED:" + regId);
		  intent.setAction("GCMREGISTERED");
		  intent.setPackage(getPackageName());
		  sendBroadcast(intent);  
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d("onUnregistered", regId);
	}

}
