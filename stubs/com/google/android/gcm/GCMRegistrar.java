// Replaces Google's GCM client library, which no registry serves.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class GCMRegistrar {

	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/**
	 * Only GSF is checked here; the GCM library also rejects API levels below 8.
	 */
	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No GSF");
		}
	}

	public static void checkManifest(Context context) {
		PackageManager pm = context.getPackageManager();
		String pkg = context.getPackageName();
		try {
			pm.getPermissionInfo(pkg + ".permission.C2D_MESSAGE", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No " + pkg + ".permission.C2D_MESSAGE");
		}
		for (String action : new String[] {REGISTRATION, RECEIVE}) {
			if (pm.queryBroadcastReceivers(new Intent(action).setPackage(pkg), 0).isEmpty()) {
				throw new IllegalStateException("No receiver for " + action);
			}
		}
	}

	public static void register(Context context, String... senderIds) {
		context.startService(new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gsf")
				.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
				.putExtra("sender", String.join(",", senderIds)));
	}

	/**
	 * The GCM library also returns "" when the app version has changed since registration; this
	 * stub does not.
	 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("regId", regId).apply();
	}
}
