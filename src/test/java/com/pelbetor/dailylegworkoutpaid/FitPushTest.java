/*
 * Checks the Fit sync. A finished workout connects the client and pushes exactly one session,
 * spanning the activity's start time to the finish. A connection failure that offers a resolution
 * starts it, and a second failure turns the sync setting off. Each pushedSessions entry is read as
 * the start at index 0 and the end at index 1.
 */
package com.pelbetor.dailylegworkoutpaid;

import static com.pelbetor.dailylegworkoutpaid.WorkoutTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.fitness.Fitness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FitPushTest
{
	@Before
	public void fitnessAppInstalled() {
		Fitness.pushedSessions.clear();
		// Running AsyncTasks on the calling thread makes FitPushTask complete inside the looper
		// idle, so its result can be checked right after.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		WorkoutExample.installPackage("com.google.android.apps.fitness");
		preferences().edit().putBoolean("calorieSettingKey", true).putInt("weightSettingKey", 150).commit();
	}

	// Finishing connects the client and pushes the workout once
	@Test
	public void finishedWorkoutIsPushedOnce() {
		ActivityController<Exercise_Activity> controller = WorkoutExample.launch(0, 0, 0, 0);
		Exercise_Activity activity = controller.get();
		stopTimer(activity);
		tick(activity, 37);
		skipToEnd(activity);
		long finishedAt = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertTrue(activity.fitClient.isConnected());
		assertEquals(1, Fitness.pushedSessions.size());
		assertEquals(activity.startTimeMillis, Fitness.pushedSessions.get(0)[0]);
		// The push happens during the 2 s idle after the finish, so the end must lie between a
		// second before the finish and now.
		assertTrue(Fitness.pushedSessions.get(0)[1] >= finishedAt - 1000 && Fitness.pushedSessions.get(0)[1] <= System.currentTimeMillis());
		assertFalse(preferences().getBoolean("hasNotYetPushedToGoogleFit", true));

		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Pausing and resuming the finished activity does not push a second time.
		assertEquals(1, Fitness.pushedSessions.size());

		// The next workout is pushed too
		Exercise_Activity next = start(0, 0, 0, 0);
		skipToEnd(next);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, Fitness.pushedSessions.size());
	}

	// A failure with a resolution starts it; the second failure turns the sync off
	@Test
	public void connectionFailuresResolveThenStopTheSync() {
		Exercise_Activity activity = start(0, 0, 0, 0);
		PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
		// A failure that carries a resolution is started for a result with request code 1001, and
		// the sync setting stays on.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertTrue(preferences().getBoolean("userwantstosyncfitkey", true));

		preferences().edit().putBoolean("isrunningkey", false).commit();
		Exercise_Activity later = start(0, 0, 0, 0);
		later.onConnectionFailed(new ConnectionResult(ConnectionResult.INTERNAL_ERROR, null));
		// This second failure, which has no resolution, brings numberoffitfailskey to 2 and
		// switches userwantstosyncfitkey off.
		assertEquals(2, preferences().getInt("numberoffitfailskey", 0));
		assertFalse(preferences().getBoolean("userwantstosyncfitkey", true));
	}
}
