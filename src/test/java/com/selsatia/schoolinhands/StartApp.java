/*
 * Runs the app from its launcher entry as a single Robolectric test and prints the screen it ends
 * on, with that screen's shown texts. main runs the test through JUnitCore, prints failure traces,
 * and exits with 0 on success or 1 on failure. start resolves the launcher activity and opens it,
 * then keeps opening whatever activity the previous screen started.
 */
package com.selsatia.schoolinhands;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the stand-in server, launches the manifest's launcher activity
 * under Robolectric, follows the screens it opens and prints the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The resolved activity's package and class are set as the intent's component, so open can
		// load that class.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity screen = open(launch);
		Intent next;
		// Each started intent is built and resumed in turn; the loop stops at the first screen
		// that starts nothing.
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			screen = open(next);
		}
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : TestSupport.texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// Loads the component's class by name; the cast to an Activity subtype is unchecked.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
