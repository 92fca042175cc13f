/*
 * Runs the start flow under Robolectric against the local server: it opens StartActivity, then
 * keeps settling and following each newly started screen until none starts, and prints the last
 * screen's class name and texts.
 */
package com.elrilor.xxgy;

import android.app.Activity;

import com.elrilor.xxgy.activitys.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): brings the stand-in server up, launches StartActivity as the
 * launcher would, lets the start flow run from screen to screen and prints the screen it reaches.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppDriver.serve();
		Activity screen = AppDriver.open(StartActivity.class);
		while (true) {
			AppDriver.settle(5000);
			Activity next = AppDriver.follow();
			// A null from follow ends the loop, so screen always holds the last activity that was
			// reached.
			if (next == null) {
				break;
			}
			screen = next;
		}
		System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
		System.out.println(AppDriver.texts(screen));
	}
}
