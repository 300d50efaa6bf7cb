/*
 * Checks two things with Robolectric shadows in place of the real Android services. Changes made
 * on the settings screen must reach a running workout when it comes back. Finishing a workout must
 * set reminders through AlarmManager, and those reminders must lead to a notification.
 * ShadowAlarmManager lists the alarms set, an alarm's PendingIntent is sent by hand, and
 * ShadowNotificationManager holds what was posted. No @Before turns instructions on here, so a
 * workout first shows with them off.
 */
package com.pelbetor.dailylegworkoutpaid;

import static com.pelbetor.dailylegworkoutpaid.WorkoutTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndReminderTest
{
	/** Taps the settings button, changes what change does on the settings screen, and comes back. */
	private static void changeSettings(ActivityController<Exercise_Activity> controller, java.util.function.Consumer<Settings_Activity> change) {
		click(controller.get(), R.id.settingsButton);
		// The settings screen must be started for a result. Robolectric starts no activity itself,
		// so the intent is taken from the shadow and the screen built from it by hand.
		Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(Settings_Activity.class.getName(), intent.getComponent().getClassName());
		// The workout is paused before the settings screen comes up, as on a device.
		controller.pause();
		ActivityController<Settings_Activity> settings = Robolectric.buildActivity(Settings_Activity.class, intent).setup();
		change.accept(settings.get());
		// No result is passed back, so changes can reach the workout only through what settings
		// stored, as the weight check below shows, and through the steps that follow.
		settings.pause().stop().destroy();
		// The order Android uses when an activity stopped under another comes back to the front:
		// restart, start, resume.
		controller.stop().restart().start().resume();
	}

	// Settings changed on the settings screen apply on return
	@Test
	public void settingsApplyOnReturn() {
		ActivityController<Exercise_Activity> controller = WorkoutExample.launch(0, 1, 0, 0);
		Exercise_Activity activity = controller.get();
		stopTimer(activity);
		// With instructions off, the name label shows the workout's name rather than its first
		// exercise.
		assertEquals("Workout 2", text(activity, R.id.exerciseNameLabel));

		changeSettings(controller, settings -> ((CheckBox) settings.findViewById(R.id.instructionsCheckBox)).setChecked(true));
		// Cancelled again after the return so that only tick moves the count.
		stopTimer(activity);
		click(activity, R.id.skipForwardButton);
		assertEquals(exerciseName(12), text(activity, R.id.exerciseNameLabel));

		// 37 ticks finish exercise 12 before the rest is skipped.
		tick(activity, 37);
		skipToEnd(activity);
		assertFalse(visible(activity, R.id.calorieThisWorkoutDisplay));
		changeSettings(controller, settings -> {
			((CheckBox) settings.findViewById(R.id.calorieCheckBox)).setChecked(true);
			((EditText) settings.findViewById(R.id.weightEditText)).setText("300");
			((RadioButton) settings.findViewById(R.id.poundsRadioButton)).setChecked(true);
		});
		// The weight entered is stored as an int under weightSettingKey; 5 is the count the
		// completed screen is expected to show at 300 pounds.
		assertEquals(300, preferences().getInt("weightSettingKey", 0));
		assertTrue(visible(activity, R.id.calorieThisWorkoutDisplay));
		assertEquals("5", text(activity, R.id.calorieThisWorkoutDisplay));
	}

	// A finished workout sets the one-day and one-week reminders; the alarm shows the notification
	@Test
	public void finishingSetsRemindersThatNotify() throws Exception {
		// Taken before the run, so the time from here to each trigger is at least the reminder
		// delay; the 60000 ms allowed over that delay covers how long the run takes.
		long before = System.currentTimeMillis();
		skipToEnd(start(0, 0, 0, 0));
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// Milliseconds in a day, 24 × 60 × 60 × 1000; the first alarm is expected a day ahead and
		// the second seven days ahead.
		long day = 86400000L;
		long[] expected = { day, 7 * day };
		for (int i = 0; i < 2; i++) {
			long delay = scheduled.get(i).getTriggerAtMs() - before;
			assertTrue(delay >= expected[i] && delay < expected[i] + 60000);
		}

		// Fires the one-day alarm; idling the main looper lets the work it starts run before the
		// notifications are read.
		scheduled.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notifications.size());
		assertEquals(context.getString(R.string.reminderTitle), shadowOf(notifications.get(0)).getContentTitle());
		// Tapping the notification must open the workout screen.
		Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertEquals(Exercise_Activity.class.getName(), opened.getComponent().getClassName());
	}

	// No reminder with reminders off, or with a weekday chosen
	@Test
	public void noReminderWhenOffOrOnWeekdays() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		preferences().edit().putBoolean("remindersSettingKey", false).commit();
		// Zero alarms after each run; the list is read again after the second run, so zero there
		// means no alarm remains from either run.
		skipToEnd(start(0, 0, 0, 0));
		assertEquals(0, alarms.getScheduledAlarms().size());

		preferences().edit().putBoolean("remindersSettingKey", true).putBoolean("wedSettingKey", true).commit();
		skipToEnd(start(0, 0, 0, 0));
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
