/*
 * Plays preset workouts through Exercise_Activity with its Timer stopped, so tick moves the count
 * and click presses buttons, and checks the labels after each step. start takes a length, a
 * workout, a routine and a starting exercise. Across these tests, workout 1 begins at exercise 11
 * and workout 2 at exercise 21. After the seven lead-in ticks, length 0 counts from 30 and length
 * 1 from 45. At 30 s each exercise takes 37 ticks: three on READY, two on SET, two on GO!, then
 * thirty counted down.
 */
package com.pelbetor.dailylegworkoutpaid;

import static com.pelbetor.dailylegworkoutpaid.WorkoutTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresetWorkoutTest
{
	@Before
	public void instructionsOn() {
		// Every test here starts with instructions on, which the first test needs for the hints
		// label to show.
		preferences().edit().putBoolean("instructionsSettingKey", true).commit();
	}

	// Workout 2 at 30 s, through the lead-in and the count, then skipped to the end
	@Test
	public void presetWorkoutPlaysItsBlockThenShowsTheCompletedScreen() {
		Exercise_Activity activity = start(0, 1, 0, 0);

		assertEquals("1/10", text(activity, R.id.remainingExercisesDisplay));
		assertEquals(exerciseName(11), text(activity, R.id.exerciseNameLabel));
		assertEquals("• Outer Thighs", text(activity, R.id.targetMusclesLabel));
		assertTrue(visible(activity, R.id.hintsLabel));
		assertEquals("READY", text(activity, R.id.readySetGoLabel));

		tick(activity, 3);
		assertEquals("SET", text(activity, R.id.readySetGoLabel));
		tick(activity, 2);
		assertEquals("GO!", text(activity, R.id.readySetGoLabel));
		tick(activity, 2);
		assertTrue(visible(activity, R.id.exerciseTimeDisplay));
		assertEquals("30", text(activity, R.id.exerciseTimeDisplay));
		// From 30, 29 ticks leave 1; the next tick ends the exercise and shows the next one on
		// READY.
		tick(activity, 29);
		assertEquals("1", text(activity, R.id.exerciseTimeDisplay));
		tick(activity, 1);
		assertEquals("2/10", text(activity, R.id.remainingExercisesDisplay));
		assertEquals(exerciseName(12), text(activity, R.id.exerciseNameLabel));
		assertEquals("READY", text(activity, R.id.readySetGoLabel));

		// Eight clicks, for i from 2 to 9, take position 2 to position 10, which holds exercise
		// 20; one more click ends the workout.
		for (int i = 2; i < 10; i++) {
			click(activity, R.id.skipForwardButton);
		}
		assertEquals("10/10", text(activity, R.id.remainingExercisesDisplay));
		assertEquals(exerciseName(20), text(activity, R.id.exerciseNameLabel));
		click(activity, R.id.skipForwardButton);
		assertTrue(completedScreenShown(activity));
		assertFalse(visible(activity, R.id.pauseButton));
	}

	@Test
	public void partialWorkoutStartsAtItsExerciseAndEndsWithItsBlock() {
		// Length 1 from exercise 17: the run begins at position 7, the place of 17 in the block 11
		// to 20, and counts 45 after the lead-in.
		Exercise_Activity activity = start(1, 0, 0, 17);

		assertEquals("7/10", text(activity, R.id.remainingExercisesDisplay));
		assertEquals(exerciseName(17), text(activity, R.id.exerciseNameLabel));
		tick(activity, 7);
		assertEquals("45", text(activity, R.id.exerciseTimeDisplay));
		for (int i = 0; i < 3; i++) {
			click(activity, R.id.skipForwardButton);
		}
		assertEquals("10/10", text(activity, R.id.remainingExercisesDisplay));
		// The default of true makes this pass only if the key has been stored as false by the time
		// position 10 is reached.
		assertFalse(preferences().getBoolean("partialworkoutkey", true));
		click(activity, R.id.skipForwardButton);
		assertTrue(completedScreenShown(activity));
	}

	// Skip forward from the count; skip backward in the lead-in and later, at a block's start
	@Test
	public void skipsMoveByTheLeadInRule() {
		Exercise_Activity activity = start(2, 2, 0, 0);

		tick(activity, 20);
		click(activity, R.id.skipForwardButton);
		assertEquals(exerciseName(22), text(activity, R.id.exerciseNameLabel));
		assertEquals("READY", text(activity, R.id.readySetGoLabel));
		assertFalse(visible(activity, R.id.exerciseTimeDisplay));
		// 67 is the seven lead-in ticks plus 60, so length 2 counts 60 seconds; a skip forward
		// resets to READY with the count hidden, even mid-count.
		assertEquals(67, activity.counter);

		// In the lead-in (counter 64 or more): back to the previous exercise
		tick(activity, 3);
		// 67 less 3 is 64, the lowest counter that still counts as the lead-in, so this press goes
		// back to exercise 21.
		click(activity, R.id.skipBackwardButton);
		assertEquals(exerciseName(21), text(activity, R.id.exerciseNameLabel));

		// Later: the same exercise again from READY
		click(activity, R.id.skipForwardButton);
		tick(activity, 10);
		// Ten ticks from 67 leave 57, under 64, so the press replays exercise 22 and resets the
		// counter to 67.
		click(activity, R.id.skipBackwardButton);
		assertEquals(exerciseName(22), text(activity, R.id.exerciseNameLabel));
		assertEquals(67, activity.counter);
		assertEquals("READY", text(activity, R.id.readySetGoLabel));

		// The first exercise of a block stays where it is
		click(activity, R.id.skipBackwardButton);
		// The first press comes at counter 67 and goes back from 22 to 21; the second comes at
		// position 1 and leaves 21 in place.
		click(activity, R.id.skipBackwardButton);
		assertEquals(exerciseName(21), text(activity, R.id.exerciseNameLabel));
		assertEquals("1/10", text(activity, R.id.remainingExercisesDisplay));
	}

	@Test
	public void pauseStopsTheCountAndPlayResumesFromTheSameSecond() throws Exception {
		// Launched without start, so the real one-second Timer keeps running and real time, not
		// tick, moves the counter.
		Exercise_Activity activity = WorkoutExample.launch(0, 0, 0, 0).get();
		click(activity, R.id.pauseButton);
		assertTrue(visible(activity, R.id.playButton));
		assertFalse(visible(activity, R.id.pauseButton));
		int pausedAt = activity.counter;

		// While paused, 1.5 s of real time must leave the counter where it was.
		Thread.sleep(1500);
		tick(activity, 0);
		assertEquals(pausedAt, activity.counter);

		click(activity, R.id.playButton);
		assertTrue(visible(activity, R.id.pauseButton));
		Thread.sleep(1500);
		// After play, 1.5 s spans at least one real Timer tick; the Timer is cancelled before the
		// check so that no later tick lands during it.
		stopTimer(activity);
		assertTrue(activity.counter < pausedAt);
	}
}
