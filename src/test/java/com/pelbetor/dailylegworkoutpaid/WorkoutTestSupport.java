/*
 * Helpers shared by the workout tests to run Exercise_Activity under Robolectric without waiting
 * for real seconds. start launches a workout and cancels its Timer. After that, tick does each
 * second's work: it lowers counter and calls the post-tick method for the workout's mode. click
 * presses a button and lets 600 ms of looper time pass. The other helpers read views and string
 * resources. recordMedia notes which raw sounds the media players are given.
 */
package com.pelbetor.dailylegworkoutpaid;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/** Drives Exercise_Activity as a user and the one-second Timer would, one tick at a time. */
class WorkoutTestSupport
{
	static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Launches as the example does, then stops the real Timer so that tests drive its ticks. */
	static Exercise_Activity start(int length, int selected, int routine, int from) {
		Exercise_Activity activity = WorkoutExample.launch(length, selected, routine, from).get();
		stopTimer(activity);
		return activity;
	}

	static void stopTimer(Exercise_Activity activity) {
		try {
			// workoutTimer is private, so it is read by reflection; a missing or renamed field
			// fails the test as an AssertionError.
			Field field = Exercise_Activity.class.getDeclaredField("workoutTimer");
			field.setAccessible(true);
			Timer timer = (Timer) field.get(activity);
			// Null when no Timer has been made yet; cancel keeps any scheduled run of its task
			// from starting.
			if (timer != null) {
				timer.cancel();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What the Timer does each second, for the mode the activity was started in. */
	static void tick(Exercise_Activity activity, int seconds) {
		// The mode comes from the intent extra, 0 if absent, so anything but 3 (random) or 4
		// (custom) ticks as a preset workout.
		int selected = activity.getIntent().getIntExtra("workoutSelectedExtra", 0);
		for (int i = 0; i < seconds; i++) {
			// At 0 the counter is left alone and no post-tick method runs, so ticks past the end
			// only idle the looper. From 67, three ticks leave 64 after three post-tick calls.
			if (activity.counter > 0) {
				activity.counter = activity.counter - 1;
				if (selected == 3) {
					activity.postTickRandomWorkout();
				} else if (selected == 4) {
					activity.postTickCustomWorkout();
				} else {
					activity.postTickPresetWorkout();
				}
			}
			// Runs the UI work the post-tick method posted to the main thread before the next
			// second.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps a button and lets its 500 ms lockout end. */
	static void click(Exercise_Activity activity, int id) {
		activity.findViewById(id).performClick();
		// 600 ms is longer than the 500 ms lockout, so the next click is not ignored; idleFor
		// moves the looper clock forward and runs whatever comes due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static String text(Exercise_Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean visible(Exercise_Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Skips through the rest of a preset workout to its completed screen. */
	static void skipToEnd(Exercise_Activity activity) {
		// One press at a time, each with its lockout run out, until the completed layout is
		// visible.
		while (!completedScreenShown(activity)) {
			click(activity, R.id.skipForwardButton);
		}
	}

	static boolean completedScreenShown(Exercise_Activity activity) {
		return visible(activity, R.id.workoutCompletedLayout);
	}

	static String exerciseName(int number) {
		// Looks up the string animation_leg_N by name; getIdentifier gives 0 for an unknown name,
		// and getString(0) then throws Resources.NotFoundException.
		return RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication().getResources().getIdentifier("animation_leg_" + number, "string", RuntimeEnvironment.getApplication().getPackageName()));
	}

	/** The raw resource names of the media the players are given from now on, in order. */
	static List<String> recordMedia() {
		// Each file-descriptor source becomes the key raw@offset, so raw resources are told apart
		// by their start offsets.
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		Map<DataSource, String> names = new HashMap<DataSource, String>();
		for (Field field : R.raw.class.getFields()) {
			// Opens each field's resource to learn its start offset and maps that key to the
			// field's name; try-with-resources closes the descriptor.
			try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(field.getInt(null))) {
				names.put(DataSource.toDataSource("raw@" + fd.getStartOffset()), field.getName());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		List<String> played = new ArrayList<String>();
		// Each source a player is given is added, in order, as its resource name, or as null if it
		// is not in the map. Every source reports a length of 600000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			played.add(names.get(dataSource));
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
		// Filled later, as players are given sources, so callers read it after the steps under
		// test.
		return played;
	}
}
