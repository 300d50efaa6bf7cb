/*
 * Runs Fitness.insertSession on a background thread, using the activity's fitClient and
 * startTimeMillis, then handles the result on the main thread. The activity must have a connected
 * client and a start time set before the task executes.
 */
package com.pelbetor.dailylegworkoutpaid;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.fitness.Fitness;

import java.util.Calendar;

/**
 * Pushes the finished workout, from the activity's startTimeMillis to now, through its connected
 * Fit client, off the main thread. Once the push is accepted, hasNotYetPushedToGoogleFit is set to
 * false so the workout is not pushed again.
 */
public class FitPushTask extends AsyncTask<Void, Void, Boolean>
{
	private final Exercise_Activity activity;

	public FitPushTask(Exercise_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The end time is taken when doInBackground runs, not when the task was created.
		long endTimeMillis = Calendar.getInstance().getTimeInMillis();
		return Fitness.insertSession(activity.fitClient, activity.startTimeMillis, endTimeMillis);
	}

	@Override
	protected void onPostExecute(Boolean pushed) {
		Log.d("workouttFit", "workouttFit push accepted " + pushed);
		// A false result leaves hasNotYetPushedToGoogleFit as it was.
		if (pushed) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
			preferences.edit().putBoolean("hasNotYetPushedToGoogleFit", false).commit();
		}
	}
}
