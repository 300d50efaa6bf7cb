/*
 * Replaces the analytics library's logEvent with a shadow that appends each event name to a static
 * list. The test then checks the names, in order, after a finished workout and a tap on the
 * get-full button. The list is shared by every test in the class, so the test clears it before
 * starting.
 */
package com.pelbetor.dailylegworkoutpaid;

import static com.pelbetor.dailylegworkoutpaid.WorkoutTestSupport.*;
import static org.junit.Assert.*;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * instrumentedPackages lets Robolectric apply the shadow to the analytics class, which lies
 * outside the Android framework.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.RecordingFlurryAgent.class, instrumentedPackages = "com.flurry.android")
public class AnalyticsTest
{
	/** Records the events the app logs, in place of the analytics library's own call. */
	@Implements(FlurryAgent.class)
	public static class RecordingFlurryAgent
	{
		static final List<String> events = new ArrayList<String>();

		@Implementation
		protected static FlurryEventRecordStatus logEvent(String event) {
			events.add(event);
			return null;
		}
	}

	// Finishing a workout and the get-full button log their events
	@Test
	public void finishingAndGetFullVersionAreLogged() {
		RecordingFlurryAgent.events.clear();
		Exercise_Activity activity = start(0, 0, 0, 0);
		skipToEnd(activity);
		click(activity, R.id.getFullButton);
		assertEquals(Arrays.asList("Workout Completed", "End of Workout: Google - Clicked Get Full Version - Initial"), RecordingFlurryAgent.events);
	}
}
