// Replaces Google's GCM client library, which no registry serves.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(intent.setClassName(context, getGCMIntentServiceClassName(context)));
	}

	/**
	 * Abstract in this stub; the GCM library supplies a default.
	 */
	protected abstract String getGCMIntentServiceClassName(Context context);
}
