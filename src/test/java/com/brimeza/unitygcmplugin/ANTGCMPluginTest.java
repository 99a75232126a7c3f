/*
 * Tests ANTGCMPlugin under Robolectric by feeding it fake GCM broadcasts through the
 * UnityHostExample helpers, then reading the results back from log tags written by the plugin and
 * the UnityPlayer stub. setUp resets the static state and starts the plugin activity before each
 * test. The first test walks the registration lifecycle: request, recoverable error, fatal error,
 * success, repeated register and unregister. The second test checks which listener receives each
 * Unity message.
 */
package com.brimeza.unitygcmplugin;

import static com.brimeza.unitygcmplugin.UnityHostExample.*;
import static com.google.android.gcm.GCMRegistrar.*;
import static org.junit.Assert.*;

import android.content.Intent;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ANTGCMPluginTest {

	@Before
	public void setUp() {
		// regId and the listener are static, so each test sets them before the activity starts.
		ANTGCMPlugin.regId = "";
		ANTGCMPlugin.setListener("Main Camera", "GCMReceiver");
		startPlugin();
	}

	private static String logs(String tag) {
		// Joins every message logged under the tag with commas, in log order, so a tag with no
		// entries gives "" and several calls read as one comma list.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining(","));
	}

	@Test
	public void registrationAndGcmAnswers() {
		ANTGCMPlugin.registerDeviceWithGCM("12");
		// The request goes to GSF with the sender ids joined by commas; for the single sender "12"
		// that is just "12".
		Intent request = nextStartedService();
		assertEquals("com.google.android.gsf", request.getPackage());
		assertEquals("12", request.getStringExtra("sender"));
		deliver(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("SERVICE_NOT_AVAILABLE", logs("onRecoverableError"));
		// No retry request was started, which shows that the plugin's onRecoverableError returned
		// false, because the stub re-registers only on true.
		assertNull(nextStartedService());
		deliver(new Intent(REGISTRATION).putExtra("error", "INVALID_SENDER"));
		assertEquals("INVALID_SENDER", logs("onError"));

		deliver(new Intent(REGISTRATION).putExtra("registration_id", "r1"));
		assertEquals("Main Camera.GCMReceiver: type= GCMRegistered ;message=r1", logs("Unity"));
		assertEquals("r1", ANTGCMPlugin.getRegID());

		ANTGCMPlugin.registerDeviceWithGCM("12");
		// With r1 already stored, the second call logs under c2dm instead of sending a new
		// request.
		assertTrue(logs("c2dm").endsWith("Already registered-r1"));
		assertNull(nextStartedService());

		// Only the presence of the unregistered extra counts, so "" is enough; the stub clears the
		// stored id and hands the old one, r1, to onUnregistered.
		deliver(new Intent(REGISTRATION).putExtra("unregistered", ""));
		assertEquals("r1", logs("onUnregistered"));
		assertEquals("", ANTGCMPlugin.getRegID());
	}

	@Test
	public void pushThenSetListenerThenTestreceiver() {
		ANTGCMPlugin.instance.recreate();
		deliver(new Intent(RECEIVE).putExtra("message", "hi").putExtra("from", "12"));
		ANTGCMPlugin.setListener("P", "M");
		ANTGCMPlugin.testreceiver();
		// The push went to Main Camera.GCMReceiver, the listener set in setUp, while both
		// testreceiver messages went to P.M, so the listener in force at each call decides the
		// target.
		assertEquals("Main Camera.GCMReceiver: from=12;message=hi,P.M: test:test?,P.M: test2:test2?", logs("Unity"));
	}
}
