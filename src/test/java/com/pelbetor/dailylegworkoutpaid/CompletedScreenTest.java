/*
 * Checks the completed screen: the calorie figures as the weight and unit settings change, the
 * rate prompt against the completion count and stored version, and the store and social buttons
 * with and without apps to open them. Each test starts the activity, jumps to the end with
 * skipToEnd, then reads views, toasts, dialogs and started intents. A setting changed on an open
 * activity takes effect through pause then resume.
 */
package com.pelbetor.dailylegworkoutpaid;

import static com.pelbetor.dailylegworkoutpaid.WorkoutTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CompletedScreenTest
{
	// Calories in lb and kg from the workout's, today's and this week's seconds; the note; tracking off
	@Test
	public void completedScreenShowsCaloriesForTheWeightEntered() {
		// savedDayKey is set to another day (2 on 1 January, otherwise yesterday), so its 3000
		// seconds are not counted for today. savedWeekKey is the current week, so its 600 seconds
		// are kept.
		Calendar today = Calendar.getInstance();
		int day = today.get(Calendar.DAY_OF_YEAR);
		preferences().edit().putBoolean("calorieSettingKey", true).putInt("weightSettingKey", 300).putBoolean("weightUnitPoundsKey", true)
		.putInt("savedDayKey", day == 1 ? 2 : day - 1).putInt("savedDaySecondsKey", 3000)
		.putInt("savedWeekKey", today.get(Calendar.WEEK_OF_YEAR)).putInt("savedWeekSecondsKey", 600).commit();
		ActivityController<Exercise_Activity> controller = WorkoutExample.launch(0, 0, 0, 0);
		Exercise_Activity activity = controller.get();
		stopTimer(activity);
		// With the timer stopped, 37 manual ticks finish the first exercise, which the figures
		// below count as 30 seconds.
		tick(activity, 37);
		skipToEnd(activity);

		// 300 lb × .00050769 a second: 30 s today (a new day), 630 s this week
		assertEquals("5", text(activity, R.id.calorieThisWorkoutDisplay));
		assertEquals("5", text(activity, R.id.calorieTodayDisplay));
		assertEquals("96", text(activity, R.id.calorieThisWeekDisplay));
		// The note stays hidden while a weight is set.
		assertFalse(visible(activity, R.id.calorieNote));

		// 300 kg is 661 lb
		preferences().edit().putBoolean("weightUnitPoundsKey", false).putBoolean("weightUnitKilogramsKey", true).commit();
		controller.pause().resume();
		// 661 × .00050769 × 30 = 10.07, shown as 10.
		assertEquals("10", text(activity, R.id.calorieThisWorkoutDisplay));

		preferences().edit().putInt("weightSettingKey", 0).commit();
		controller.pause().resume();
		// A weight of 0 means none: the figures read "--" and the note appears.
		assertEquals("--", text(activity, R.id.calorieThisWorkoutDisplay));
		assertTrue(visible(activity, R.id.calorieNote));

		preferences().edit().putBoolean("calorieSettingKey", false).commit();
		controller.pause().resume();
		// With calories off, the whole block is hidden, its title included.
		assertFalse(visible(activity, R.id.calorieTitle));
		assertFalse(visible(activity, R.id.calorieThisWorkoutDisplay));
		assertFalse(visible(activity, R.id.calorieNote));
	}

	/**
	 * Idles two seconds after the finish so work posted with a delay up to then has run, and
	 * returns the dialog only if it is showing, else null.
	 */
	private static AlertDialog finishAndWaitForPrompt() {
		Exercise_Activity activity = start(0, 0, 0, 0);
		skipToEnd(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	// The prompt at the 8th completion, at a configured count, never once rated, and the count reset by a new version
	@Test
	public void ratePromptFollowsTheCompletionCount() {
		// With previousappversionkey 11 the count is kept, and this finish raises it to 8, the
		// completion at which the prompt appears.
		preferences().edit().putInt("previousappversionkey", 11).putInt("numberOfCompletedWorkoutsKey", 7).commit();
		AlertDialog dialog = finishAndWaitForPrompt();
		assertNotNull(dialog);
		assertEquals(8, preferences().getInt("numberOfCompletedWorkoutsKey", 0));
		// Something must answer market: links before the positive button is clicked; otherwise the
		// store buttons toast instead of starting an activity, as the next test shows.
		WorkoutExample.installMarket();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preferences().getBoolean("hasAlreadyRatedKey", false));
		Intent store = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.pelbetor.dailylegworkoutpaid", store.getDataString());

		// Once hasAlreadyRatedKey is true, no prompt appears even at this count.
		preferences().edit().putInt("numberOfCompletedWorkoutsKey", 17).commit();
		assertNull(finishAndWaitForPrompt());

		// ratePopupAfterCompletionIntKey 3 moves the prompt to the 3rd completion (2 saved plus
		// this finish); dismiss would throw if no prompt were showing.
		preferences().edit().putBoolean("hasAlreadyRatedKey", false).putInt("ratePopupAfterCompletionIntKey", 3).putInt("numberOfCompletedWorkoutsKey", 2).commit();
		finishAndWaitForPrompt().dismiss();

		// With previousappversionkey 10 the count restarts, and this finish leaves it at 1 instead
		// of 3, so no prompt appears.
		preferences().edit().putInt("previousappversionkey", 10).putInt("numberOfCompletedWorkoutsKey", 2).commit();
		assertNull(finishAndWaitForPrompt());
		assertEquals(1, preferences().getInt("numberOfCompletedWorkoutsKey", 0));
	}

	// With no store app, Rate and Get full version say so
	@Test
	public void storeLinksWithoutAStoreAppShowAToast() {
		Exercise_Activity activity = start(0, 0, 0, 0);
		skipToEnd(activity);
		click(activity, R.id.rateButton);
		assertEquals("Sorry, the market is not installed", ShadowToast.getTextOfLatestToast());
		// This second toast comes from the get-full button.
		click(activity, R.id.getFullButton);
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// Facebook, Twitter, Share and Get full version
	@Test
	public void completedScreenButtonsOpenTheirPages() {
		Exercise_Activity activity = start(0, 0, 0, 0);
		skipToEnd(activity);

		// Without the social app installed the button opens a web page; once its package is
		// installed, the same button opens the app's own scheme.
		click(activity, R.id.facebookButton);
		assertEquals("http://facebook.com/SamplePage", shadowOf(activity).getNextStartedActivity().getDataString());
		WorkoutExample.installPackage("com.facebook.katana");
		click(activity, R.id.facebookButton);
		assertEquals("fb://page/100000000000001", shadowOf(activity).getNextStartedActivity().getDataString());

		click(activity, R.id.twitterButton);
		assertEquals("http://twitter.com/samplehandle", shadowOf(activity).getNextStartedActivity().getDataString());
		WorkoutExample.installPackage("com.twitter.android");
		click(activity, R.id.twitterButton);
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("twitter://post?message=I%20just%20finished"));

		// Share goes through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
		// twitterPostLeg text.
		click(activity, R.id.shareButton);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(activity.getString(R.string.twitterPostLeg), share.getStringExtra(Intent.EXTRA_TEXT));

		WorkoutExample.installMarket();
		click(activity, R.id.getFullButton);
		// The get-full button opens the store page of a package other than this app's own.
		assertEquals("market://details?id=com.pelbetor.dailyworkoutspaid", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
