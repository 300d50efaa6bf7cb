/*
 * Checks the random workout (workout 3) and the custom workout (workout 4) of Exercise_Activity.
 * The random tests put a ScriptedRandom in the activity after open and before createSurface, so
 * every exercise drawn is known in advance. They then stop the Timer and move on only by skips.
 * The custom tests store each routine in the default preferences as one int key per exercise,
 * whose value is its position. They check that each routine plays only its own keys, in position
 * order.
 */
package com.pelbetor.dailylegworkoutpaid;

import static com.pelbetor.dailylegworkoutpaid.WorkoutTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RandomAndCustomWorkoutTest
{
	/** Draws the given values, in order. */
	static class ScriptedRandom extends Random
	{
		/**
		 * Values handed out in order; next is the index of the next one and starts at 0.
		 */
		private final int[] values;
		private int next;

		ScriptedRandom(int... values) {
			this.values = values;
		}

		@Override
		public int nextInt(int bound) {
			return values[next++];
		}
	}

	@Before
	public void instructionsOn() {
		preferences().edit().putBoolean("instructionsSettingKey", true).commit();
	}

	// Draws are distinct, the other side follows a two-sided exercise, the tenth is from 1-20
	@Test
	public void randomWorkoutDrawsTenDifferentExercises() {
		Exercise_Activity activity = WorkoutExample.open(0, 3, 0, 0).get();
		// Drawn (value + 1): 1, then 1 again and 7, 21, 8, 15, 16, 17, then 25 and 7 refused, 20
		activity.random = new ScriptedRandom(0, 0, 6, 20, 7, 14, 15, 16, 24, 6, 19);
		// Called only after the ScriptedRandom is in place, so every draw the workout makes comes
		// from the script.
		WorkoutExample.createSurface(activity);
		stopTimer(activity);

		// Position by position: 1 is drawn, then 4 is placed after it. The repeat of 1 is refused
		// and 7 taken. Next come 21, then 22 after it, then 8, 15, 16 and 17. For the tenth, 25
		// (outside 1 to 20) and 7 (already used) are refused before 20. All eleven values are
		// used.
		int[] expected = { 1, 4, 7, 21, 22, 8, 15, 16, 17, 20 };
		for (int i = 0; i < 10; i++) {
			assertEquals((i + 1) + "/10", text(activity, R.id.remainingExercisesDisplay));
			assertEquals(exerciseName(expected[i]), text(activity, R.id.exerciseNameLabel));
			// The tenth click moves past position 10 to the completed screen.
			click(activity, R.id.skipForwardButton);
		}
		assertTrue(completedScreenShown(activity));
	}

	// Skip backward in a random workout: the last position is cleared and the one before plays again
	@Test
	public void randomSkipBackwardReturnsToThePreviousPosition() {
		Exercise_Activity activity = WorkoutExample.open(0, 3, 0, 0).get();
		// Draws 7, 8, 15 and 16; only three show before the skip back, so the fourth must be drawn
		// after it.
		activity.random = new ScriptedRandom(6, 7, 14, 15);
		WorkoutExample.createSurface(activity);
		stopTimer(activity);
		click(activity, R.id.skipForwardButton);
		click(activity, R.id.skipForwardButton);
		assertEquals(exerciseName(15), text(activity, R.id.exerciseNameLabel));

		// Position 3 (exercise 15) is cleared, and position 2 shows 8 again.
		click(activity, R.id.skipBackwardButton);
		assertEquals(exerciseName(8), text(activity, R.id.exerciseNameLabel));
		assertEquals("2/10", text(activity, R.id.remainingExercisesDisplay));
		// The cleared position is drawn anew from the next value, giving 16 rather than 15 again.
		click(activity, R.id.skipForwardButton);
		assertEquals(exerciseName(16), text(activity, R.id.exerciseNameLabel));
		assertEquals("3/10", text(activity, R.id.remainingExercisesDisplay));
	}

	// Routine 1 reads the keys ending in "2" and plays them by position
	@Test
	public void customWorkoutPlaysTheSavedRoutineInOrder() {
		// keys[i] gets position i + 1, so exercises[i] is the exercise expected at that position;
		// all keys carry suffix 2, the suffix routine 1 reads.
		String[] keys = { "buttonFiveIntKey2", "buttonTwentyIntKey2", "buttonOneIntKey2", "buttonThirtyIntKey2", "buttonSevenIntKey2", "buttonTwelveIntKey2", "buttonEighteenIntKey2", "buttonNineIntKey2", "buttonTwentyFiveIntKey2", "buttonTwoIntKey2" };
		int[] exercises = { 5, 20, 1, 30, 7, 12, 18, 9, 25, 2 };
		for (int position = 1; position <= 10; position++) {
			preferences().edit().putInt(keys[position - 1], position).commit();
		}
		// Keys of routine 0 (no suffix) and routine 2 (suffix 3) are set too and must not show up
		// in routine 1.
		preferences().edit().putInt("buttonThreeIntKey", 1).putInt("buttonFourIntKey3", 2).commit();

		Exercise_Activity activity = start(0, 4, 1, 0);
		for (int i = 0; i < 10; i++) {
			assertEquals((i + 1) + "/10", text(activity, R.id.remainingExercisesDisplay));
			assertEquals(exerciseName(exercises[i]), text(activity, R.id.exerciseNameLabel));
			// At length 0, 37 ticks finish one exercise: seven lead-in ticks and thirty counted.
			// Ten rounds reach the completed screen without a skip.
			tick(activity, 37);
		}
		assertTrue(completedScreenShown(activity));
	}

	// Routines 0 and 2 (no suffix and "3"); skip backward in a custom workout: one position back, the first replays
	@Test
	public void eachCustomRoutineReadsItsOwnKeysAndStepsBackOne() {
		// Routine 0 holds 3, 6 and 8 at positions 1 to 3, and routine 2 holds only 4; the suffix-2
		// key belongs to routine 1 and must appear in neither.
		preferences().edit().putInt("buttonThreeIntKey", 1).putInt("buttonSixIntKey", 2).putInt("buttonEightIntKey", 3)
		.putInt("buttonFourIntKey3", 1).putInt("buttonThreeIntKey2", 2).commit();

		Exercise_Activity activity = start(0, 4, 0, 0);
		assertEquals(exerciseName(3), text(activity, R.id.exerciseNameLabel));
		click(activity, R.id.skipForwardButton);
		click(activity, R.id.skipForwardButton);
		assertEquals(exerciseName(8), text(activity, R.id.exerciseNameLabel));
		click(activity, R.id.skipBackwardButton);
		assertEquals(exerciseName(6), text(activity, R.id.exerciseNameLabel));
		assertEquals("2/10", text(activity, R.id.remainingExercisesDisplay));
		// From position 2, one press returns to exercise 3 at 1/10; the next press, at position 1,
		// replays 3 there.
		click(activity, R.id.skipBackwardButton);
		click(activity, R.id.skipBackwardButton);
		assertEquals(exerciseName(3), text(activity, R.id.exerciseNameLabel));
		assertEquals("1/10", text(activity, R.id.remainingExercisesDisplay));

		// A new workout from the menu, once this one is no longer running
		preferences().edit().putBoolean("isrunningkey", false).commit();
		// Routine 2 has only the key with suffix 3 set, so it starts with exercise 4.
		Exercise_Activity third = start(0, 4, 2, 0);
		assertEquals(exerciseName(4), text(third, R.id.exerciseNameLabel));
	}
}
