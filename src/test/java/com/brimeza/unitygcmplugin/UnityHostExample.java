/*
 * Robolectric helpers that ANTGCMPluginTest imports statically, plus one manual round in run.
 * startPlugin must come first, since it makes GSF known before building the activity. deliver
 * pushes a GCM intent through the app's receiver, runs the service that the receiver starts, and
 * drains the loopers so callbacks and logs finish before anyone asserts.
 */
package com.brimeza.unitygcmplugin;

import static com.google.android.gcm.GCMRegistrar.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Plays the hosts' part, not a test: Android starts ANTGCMPlugin, Unity calls it, GCM's service answers. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	static void startPlugin() {
		// GCMRegistrar.checkDevice throws IllegalStateException unless this package is known.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.google.android.gsf");
		Robolectric.buildActivity(ANTGCMPlugin.class).setup();
	}

	static Intent nextStartedService() {
		// Takes the oldest started-service intent off the queue, or null when none is left; tests
		// use null to prove that no request was sent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	static void deliver(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage("com.brimeza.chimera.ce"));
		// Runs the queued broadcast so the receiver can start the service.
		ShadowLooper.idleMainLooper();
		Intent started = nextStartedService();
		// The receiver stub rewrites the intent's class to the service class, so only that start
		// is run here.
		if (started.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
			Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		}
		// IntentService handles the intent on its worker looper, so every looper is drained, then
		// the main looper again for anything posted back.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void run() {
		startPlugin();
		// Set with -Dsender=12, for example; with no sender the request carries an empty sender
		// and the INVALID_SENDER branch runs.
		String sender = System.getProperty("sender", "");
		ANTGCMPlugin.registerDeviceWithGCM(sender);
		String asked = nextStartedService().getStringExtra("sender");
		if (asked.isEmpty()) {
			deliver(new Intent(REGISTRATION).putExtra("error", "INVALID_SENDER"));
		} else {
			deliver(new Intent(REGISTRATION).putExtra("registration_id", "APA91-" + System.nanoTime()));
			deliver(new Intent(RECEIVE).putExtra("message", System.getProperty("message", "")).putExtra("from", asked));
		}
		// Calling again after the answer runs the plugin with an id stored or, after
		// INVALID_SENDER, with none.
		ANTGCMPlugin.registerDeviceWithGCM(sender);
		ANTGCMPlugin.testreceiver();
		System.out.println("getRegID: " + ANTGCMPlugin.getRegID());
	}
}
