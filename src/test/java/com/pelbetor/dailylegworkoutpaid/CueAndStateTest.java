/*
 * Checks which media the activity plays under the sound, start-audio, instructions and applause
 * settings. It also checks that a workout left midway comes back at the same exercise and second,
 * and that a second workout adds only its own seconds to the calorie totals. Timing is driven by
 * manual ticks after stopTimer, or by tick and skipToEnd.
 */
package com.pelbetor.dailylegworkoutpaid;

import static com.pelbetor.dailylegworkoutpaid.WorkoutTestSupport.*;
import static org.junit.Assert.*;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CueAndStateTest
{
	// Instructions on: spoken name at READY, high chime at the first counted second, applause at the end
	@Test
	public void instructionsOnSpeaksTheExerciseAndEndsWithApplause() {
		preferences().edit().putBoolean("instructionsSettingKey", true).putBoolean("completionAudioWithApplauseKey", true).commit();
		Exercise_Activity activity = start(0, 1, 0, 0);
		List<String> media = recordMedia();

		// After one tick the only sound is the spoken exercise name; the high chime is the next
		// one, by the sixth tick.
		tick(activity, 1);
		assertEquals(Arrays.asList("soundkneelinglegliftright"), media);
		tick(activity, 6);
		assertEquals("chimehigh", media.get(1));
		skipToEnd(activity);
		assertEquals("newcompletedapplause", media.get(media.size() - 1));
	}

	// Instructions off: chimes, the workout title and the second muscles label
	@Test
	public void instructionsOffChimesAndShowsTheWorkoutTitle() {
		Exercise_Activity activity = start(0, 1, 0, 0);
		List<String> media = recordMedia();

		// SELECTED 1 is titled Workout 2, so titles number from 1 while SELECTED counts from 0.
		assertEquals("Workout 2", text(activity, R.id.exerciseNameLabel));
		assertEquals("• Outer Thighs", text(activity, R.id.targetMusclesTwoLabel));
		assertTrue(visible(activity, R.id.targetMusclesTwoLabel));
		assertFalse(visible(activity, R.id.targetMusclesLabel));
		assertFalse(visible(activity, R.id.hintsLabel));

		tick(activity, 1);
		// With instructions off, the first cue and the last are both the plain chime, with no
		// applause at the end.
		assertEquals(Arrays.asList("chime"), media);
		skipToEnd(activity);
		assertEquals("chime", media.get(media.size() - 1));
	}

	// Nothing is heard with sound off, and no start chime with start audio off
	@Test
	public void soundSettingsSilenceTheCues() {
		preferences().edit().putBoolean("soundsettingkey", false).commit();
		Exercise_Activity activity = start(0, 0, 0, 0);
		List<String> media = recordMedia();
		tick(activity, 37);
		skipToEnd(activity);
		assertFalse(media.contains("chime"));
		assertFalse(media.contains("chimehigh"));

		preferences().edit().putBoolean("soundsettingkey", true).putBoolean("startAudioSettingKey", false).commit();
		Exercise_Activity second = start(0, 0, 0, 0);
		media = recordMedia();
		// With only start audio off, eight ticks give a single plain chime and no high chime.
		tick(second, 8);
		assertEquals(Arrays.asList("chime"), media);
	}

	// Leaving mid-workout saves it; a new activity comes back to the same exercise and second
	@Test
	public void workoutLeftMidwayResumesWhereItWas() {
		ActivityController<Exercise_Activity> controller = WorkoutExample.launch(0, 1, 0, 0);
		Exercise_Activity activity = controller.get();
		stopTimer(activity);
		// Skip forward moves to exercise 2, and 10 ticks take its count from 37 to 27.
		click(activity, R.id.skipForwardButton);
		tick(activity, 10);
		assertEquals("27", text(activity, R.id.exerciseTimeDisplay));
		SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
		// Surface teardown is sent before pause and stop, the reverse of createSurface on the way
		// back.
		for (SurfaceHolder.Callback callback : Shadows.shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(surfaceView.getHolder());
		}
		controller.pause().stop();

		// Building from the old activity's intent gives the new one the same extras, so only saved
		// state can place it on exercise 2 at 27.
		Exercise_Activity back = Robolectric.buildActivity(Exercise_Activity.class, activity.getIntent()).setup().get();
		WorkoutExample.createSurface(back);
		stopTimer(back);
		assertEquals("2/10", text(back, R.id.remainingExercisesDisplay));
		assertEquals("Workout 2", text(back, R.id.exerciseNameLabel));
		assertEquals(27, back.counter);
		tick(back, 1);
		assertEquals("26", text(back, R.id.exerciseTimeDisplay));
	}

	// A second workout, started after the first finished and was left, counts only its own seconds
	@Test
	public void secondWorkoutCountsOnlyItsOwnSeconds() {
		preferences().edit().putBoolean("calorieSettingKey", true).putInt("weightSettingKey", 200).putBoolean("weightUnitPoundsKey", true).commit();
		ActivityController<Exercise_Activity> first = WorkoutExample.launch(0, 0, 0, 0);
		stopTimer(first.get());
		// 74 ticks are two exercises, 60 s: 200 × .00050769 × 60 = 6.09, shown as 6.
		tick(first.get(), 74);
		skipToEnd(first.get());
		assertEquals("6", text(first.get(), R.id.calorieThisWorkoutDisplay));
		first.pause().stop();

		Exercise_Activity second = start(0, 0, 0, 0);
		tick(second, 37);
		skipToEnd(second);
		// 30 s gives 3.05, shown as 3; today adds both workouts, 90 s × 200 × .00050769 = 9.14,
		// shown as 9.
		assertEquals("3", text(second, R.id.calorieThisWorkoutDisplay));
		assertEquals("9", text(second, R.id.calorieTodayDisplay));
		assertEquals(90, preferences().getInt("savedDaySecondsKey", 0));
	}
}
