// Replaces Google's GCM client library, which no registry serves.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	private final String senderId;

	protected GCMBaseIntentService(String senderId) {
		super("GCM");
		this.senderId = senderId;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String regId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		if (GCMRegistrar.RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (regId != null) {
			GCMRegistrar.setRegistrationId(this, regId);
			onRegistered(this, regId);
		} else if (intent.hasExtra("unregistered")) {
			regId = GCMRegistrar.getRegistrationId(this);
			GCMRegistrar.setRegistrationId(this, "");
			onUnregistered(this, regId);
		} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
			// This stub re-registers at once, whereas the GCM library schedules the retry with
			// exponential backoff.
			if (onRecoverableError(this, error)) {
				GCMRegistrar.register(this, senderId);
			}
		} else if (error != null) {
			onError(this, error);
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String error);

	protected abstract boolean onRecoverableError(Context context, String error);

	protected abstract void onRegistered(Context context, String regId);

	protected abstract void onUnregistered(Context context, String regId);
}
