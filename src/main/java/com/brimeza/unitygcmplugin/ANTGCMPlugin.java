/*
 * Unity activity that bridges GCM to Unity scripts. onCreate stores the running activity in a
 * static field and listens for the "GCMREGISTERED" broadcast sent by the intent service. Each
 * broadcast's "message" bundle is flattened into one string and delivered with UnitySendMessage to
 * the object and method chosen via setListener. Static methods called from Unity take their
 * context from the stored activity, so onCreate must have run before they are called.
 */
package com.brimeza.unitygcmplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Set;

public class ANTGCMPlugin extends UnityPlayerActivity {
	
	/**
	 * Set in onCreate and read by the static methods to get an application context.
	 */
	public static ANTGCMPlugin instance;
	/**
	 * An empty value means the ID is not yet known; getRegID and each received broadcast refresh
	 * it, and registerDeviceWithGCM skips registering once it is non-empty.
	 */
	public static String regId ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		IntentFilter intFilt = new IntentFilter();
		intFilt.addAction("GCMREGISTERED");
		// Only senders holding the C2D_MESSAGE permission can reach this receiver.
		registerReceiver(onNotice, intFilt, Manifest.permission.C2D_MESSAGE, null);		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(onNotice);
		super.onDestroy();
	}

	/**
	 * Target GameObject and method for every UnitySendMessage call in this class.
	 */
	public static String returnObject = "Main Camera";
	public static String returnMethod = "GCMReceiver";
	
	public static void setListener(String obj, String meth)
	{
		returnObject = obj;
		returnMethod = meth;
	}
	
	public static void registerDeviceWithGCM(String senderid)
	{
		Context c = instance.getApplicationContext();
		GCMRegistrar.checkDevice(c);
		GCMRegistrar.checkManifest(c);
		
		if (regId.equals("")) {
		  Log.v("c2dm", "Trying to register now");
		 
		  // The registration ID arrives asynchronously through the service's onRegistered
		  // broadcast.
		  GCMRegistrar.register(c, senderid);
		} else {
		  Log.v("c2dm", "Already registered-" + regId);

		}
	}
	
	public static String getRegID(){
		regId = GCMRegistrar.getRegistrationId(instance.getApplicationContext());
		return regId;
	}
	
	public static void testreceiver()
	{
		 Bundle b = new Bundle();
		 b.putString("test", "test?");
		 b.putString("test2", "test2?");
		 Set<String> k = b.keySet();
		 String[] keys =  new String[k.size()];
		 keys = k.toArray(keys);
		 for (int i = 0; i < k.size(); i++)
		 {
			 // Each entry is sent as a separate message in the form "key:value", for example
			 // "test:test?".
			 UnityPlayer.UnitySendMessage(returnObject,returnMethod, keys[i] + ":" + b.getString(keys[i]));
		 }
	}
	
	 // Forwards the "message" bundle of a GCM broadcast to Unity as "key=value;key=value"
	 private BroadcastReceiver onNotice = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
        	 Log.v("gcm", "received the broadcast!");
        	 regId = GCMRegistrar.getRegistrationId(instance.getApplicationContext());
        	 Log.v("gcm", "step 2");
        	 Bundle b = intent.getExtras().getBundle("message");
        	 Set<String> k = b.keySet();
        	 String[] keys =  new String[k.size()];
        	 keys = k.toArray(keys);
        	 String r = "";
        	 for (int i = 0; i < k.size(); i++)
        	 {
        		 // For {type=" GCMRegistered ", message="abc"} this builds "type= GCMRegistered
        		 // ;message=abc;", with pairs in keySet order.
        		 r += keys[i] + "=" + b.getString(keys[i]) + ";";
        	 }
        	 // Drops the trailing ';'.
        	 r = r.substring(0, r.length()-1);
        	 UnityPlayer.UnitySendMessage(returnObject,returnMethod, r);        	 
         }
 };
	
	
}
