/*
 * Drives the workout screen from a command line. main hands the arguments to a JUnit run, and run
 * turns them into preferences, fake installs and scheduled taps before it launches the activity
 * through open and createSurface. Each pass of the loop sleeps until the next wall-clock second so
 * the activity's real Timer keeps pace. It then advances the main looper by one second, performs
 * any tap set for that second and prints the visible labels. The calorie figures and scheduled
 * alarms are printed once, on the first second the completed layout shows; started activities, new
 * toasts and a new dialog are printed on every pass.
 */
package com.pelbetor.dailylegworkoutpaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as Android and the workout menu would, and prints what the screen shows once a
 * second while the real one-second Timer runs.
 *
 * Arguments: LENGTH SELECTED [routine=N] [from=N] [seconds=N] [KEY=VALUE ...] [SEC:BUTTON ...]
 * [FIRST-LAST:BUTTON ...] [installed=PACKAGE ...] [market]
 * LENGTH 0/1/2 is 30/45/60 s an exercise; SELECTED 0-2 a preset, 3 random, 4 custom; from=N makes
 * a partial workout from exercise N; KEY=VALUE goes to the default preferences (true/false as a
 * boolean, a number as an int); SEC:BUTTON taps the button with that view id at that second;
 * installed makes a package look installed; market makes a store app answer market: links.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutExample
{
	public static void main(String[] args) {
		// Robolectric loads this class again in its own class loader, so the arguments travel in
		// a system property.
		System.setProperty("workoutExample.arguments", String.join(" ", args));
		// Runs the single @Test method below; its failures are printed as stack traces and become
		// exit status 1, success becomes 0.
		Result result = JUnitCore.runClasses(WorkoutExample.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The menu's part and Android's: the start flag, the extras, the launch, every media source
	 * prepared, and the video surface created.
	 */
	static ActivityController<Exercise_Activity> launch(int length, int selected, int routine, int from) {
		// Order matters: setup inside open takes the activity through create, start and resume,
		// and only then does the surface callback fire.
		ActivityController<Exercise_Activity> controller = open(length, selected, routine, from);
		createSurface(controller.get());
		return controller;
	}

	/** The launch up to the activity shown, before its video surface is created. */
	static ActivityController<Exercise_Activity> open(int length, int selected, int routine, int from) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// A partial workout (from > 0) sets partialworkoutkey and clears completeworkoutkey; a
		// complete one only sets completeworkoutkey and leaves any earlier partialworkoutkey as it
		// was.
		editor.putBoolean(from > 0 ? "partialworkoutkey" : "completeworkoutkey", true);
		if (from > 0) {
			editor.putBoolean("completeworkoutkey", false);
		}
		// commit writes synchronously, so these flags are in place before the activity below reads
		// them.
		editor.commit();

		// Every data source reports a 600000 ms duration and 0 ms preparation delay, so each
		// MediaPlayer the activity sets up can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));

		Intent intent = new Intent(context, Exercise_Activity.class);
		intent.putExtra("workoutLengthExtra", length);
		intent.putExtra("workoutSelectedExtra", selected);
		intent.putExtra("workoutRoutineExtra", routine);
		// With from = 0 the extra is absent rather than set to 0.
		if (from > 0) {
			intent.putExtra("startFromExerciseExtra", from);
		}
		return Robolectric.buildActivity(Exercise_Activity.class, intent).setup();
	}

	/** What Android does when the video surface is ready again. */
	static void createSurface(Exercise_Activity activity) {
		SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		// Every callback registered on the fake holder, the activity's included, is told the
		// surface exists, because Robolectric never creates a real one.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** Makes a store app answer the market: links. */
	static void installMarket() {
		Application application = RuntimeEnvironment.getApplication();
		ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
		// The component name is made up; this filter is what makes ACTION_VIEW intents with a
		// market: scheme resolve to an activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		// The activity is registered first so the filter has a component to attach to.
		shadowOf(application.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(application.getPackageManager()).addIntentFilterForActivity(store, filter);
	}

	/** Makes a package look installed. */
	static void installPackage(String packageName) {
		Application application = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Only packageName is set, which is enough for lookups of that name through the package
		// manager to find it.
		shadowOf(application.getPackageManager()).installPackage(info);
	}

	@Test
	public void run() throws Exception {
		// With no property, as when run straight under JUnit, the default "0 0" means 30 s
		// exercises and preset 0. Splitting on runs of whitespace tolerates repeated spaces, e.g.
		// "1 3 seconds=20 5-7:skipForwardButton".
		String[] arguments = System.getProperty("workoutExample.arguments", "0 0").trim().split("\\s+");
		int length = Integer.parseInt(arguments.length > 0 ? arguments[0] : "0");
		int selected = Integer.parseInt(arguments.length > 1 ? arguments[1] : "0");
		int routine = 0;
		int from = 0;
		int seconds = 60;
		// Holds a view id name per second, indexed directly by the second number; the loop below
		// reads only indexes 1 to seconds.
		String[] taps = new String[1000];
		Context context = RuntimeEnvironment.getApplication();
		// One editor collects every KEY=VALUE setting and is committed once, after the loop and
		// before the launch.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		for (int i = 2; i < arguments.length; i++) {
			String argument = arguments[i];
			// Each argument is classified in this order: the exact word market, then any colon
			// after index 0 (a tap), then any equals sign after index 0 (a setting). An argument
			// with a colon anywhere is therefore read as a tap, and one matching none of these is
			// ignored.
			int colon = argument.indexOf(':');
			int equals = argument.indexOf('=');
			if (argument.equals("market")) {
				installMarket();
			} else if (colon > 0) {
				// "12:skipForwardButton" splits into one part, so first and last are both 12;
				// "5-7:skipForwardButton" fills seconds 5, 6 and 7. A later entry for the same
				// second replaces an earlier one.
				String[] range = argument.substring(0, colon).split("-");
				int last = Integer.parseInt(range[range.length - 1]);
				for (int second = Integer.parseInt(range[0]); second <= last; second++) {
					taps[second] = argument.substring(colon + 1);
				}
			} else if (equals > 0) {
				String key = argument.substring(0, equals);
				String value = argument.substring(equals + 1);
				// routine, from, seconds and installed are used here and never reach the
				// preferences; every other key goes to the default preferences.
				if (key.equals("routine")) {
					routine = Integer.parseInt(value);
				} else if (key.equals("from")) {
					from = Integer.parseInt(value);
				} else if (key.equals("seconds")) {
					seconds = Integer.parseInt(value);
				} else if (key.equals("installed")) {
					installPackage(value);
				} else if (value.equals("true") || value.equals("false")) {
					editor.putBoolean(key, Boolean.parseBoolean(value));
				} else if (value.matches("-?[0-9]+")) {
					editor.putInt(key, Integer.parseInt(value));
				} else {
					editor.putString(key, value);
				}
			}
		}
		editor.commit();

		// Launching after the commit, and after any installs made in the loop, lets the activity
		// see all of them on its first read.
		Exercise_Activity activity = launch(length, selected, routine, from).get();
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		boolean completedShown = false;
		int toastsShown = 0;
		AlertDialog dialogShown = null;

		// Sleep targets are measured from one fixed start rather than from the previous pass, so
		// time spent printing does not build up into drift; a late pass sleeps 0.
		long startMillis = System.currentTimeMillis();
		for (int second = 1; second <= seconds; second++) {
			// Waits for the next whole second of the Timer that the launch started.
			Thread.sleep(Math.max(0, startMillis + second * 1000L - System.currentTimeMillis()));
			// Advances the paused main looper by one second and runs every message posted or
			// falling due in that span, before the screen is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (taps[second] != null) {
				// The tap names a view id by its resource name, which is looked up at run time. A
				// button that exists but is not shown is reported and not clicked.
				int id = activity.getResources().getIdentifier(taps[second], "id", activity.getPackageName());
				View button = activity.findViewById(id);
				System.out.println(second + "s  tap " + taps[second] + (button.isShown() ? "" : ": not on the screen"));
				if (button.isShown()) {
					button.performClick();
				}
				// Runs whatever the click posted, so the line printed next reflects it.
				shadowOf(Looper.getMainLooper()).idle();
			}
			View completed = activity.findViewById(R.id.workoutCompletedLayout);
			if (completed.getVisibility() != View.VISIBLE) {
				// Only the visible one of each label pair adds text, so count is either the
				// ready-set-go label or the exercise time.
				String count = shown(activity, R.id.readySetGoLabel) + shown(activity, R.id.exerciseTimeDisplay);
				String muscles = shown(activity, R.id.targetMusclesLabel) + shown(activity, R.id.targetMusclesTwoLabel);
				System.out.println(second + "s  " + shown(activity, R.id.remainingExercisesDisplay) + "  " + count + "  " + shown(activity, R.id.exerciseNameLabel) + "  " + muscles);
			} else if (!completedShown) {
				completedShown = true;
				System.out.println(second + "s  completed screen");
				if (activity.findViewById(R.id.calorieTitle).isShown()) {
					System.out.println("    calories this workout " + shown(activity, R.id.calorieThisWorkoutDisplay) + ", today " + shown(activity, R.id.calorieTodayDisplay) + ", this week " + shown(activity, R.id.calorieThisWeekDisplay) + "  " + shown(activity, R.id.calorieNote));
				}
				for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
					// Trigger times are printed as hours from now, rounded: an alarm 23.6 h away
					// prints 24 h.
					System.out.println("    alarm in " + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 3600000.0) + " h");
				}
			}
			Intent started;
			// getNextStartedActivity removes each recorded start as it returns it, so draining it
			// here prints each launch once. For a chooser, the wrapped intent in EXTRA_INTENT and
			// its extras are printed too.
			while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
				Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("    started " + started + (inner != null ? " " + inner + " " + inner.getExtras() : ""));
			}
			// toastsShown counts toasts already printed, and this loop prints one line for each
			// new toast, each carrying the latest toast's text.
			for (; toastsShown < ShadowToast.shownToastCount(); toastsShown++) {
				System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
			}
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// Comparing by reference prints each dialog once, however long it stays the latest.
			if (dialog != null && dialog != dialogShown) {
				dialogShown = dialog;
				System.out.println("    dialog: " + shadowOf(dialog).getMessage());
			}
		}
	}

	/**
	 * Views that are INVISIBLE or GONE give an empty string, so concatenating two labels yields
	 * whichever one is visible.
	 */
	private static String shown(Exercise_Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}
}
