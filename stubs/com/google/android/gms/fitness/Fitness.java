/*
 * Stand-in for the Google Play services Fitness entry point: SESSIONS_API is the API handed to
 * the client builder, and insertSession(...) is the push of one workout session to the fitness
 * service. Google's fitness server is not rebuilt: an accepted session is kept here and logged.
 */
package com.google.android.gms.fitness;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Fitness
{
	public static final Fitness SESSIONS_API = new Fitness();

	/** Sessions accepted so far, each {start millis, end millis}. */
	public static final List<long[]> pushedSessions = new ArrayList<long[]>();

	/**
	 * Pushes one workout session from startMillis to endMillis; refused (false) while the client
	 * is not connected.
	 */
	public static synchronized boolean insertSession(GoogleApiClient client, long startMillis, long endMillis) {
		// The Google Play services sessions API takes a SessionInsertRequest and returns a
		// PendingResult; this stub answers at once with a boolean.
		if (client == null || !client.isConnected()) {
			return false;
		}
		pushedSessions.add(new long[] { startMillis, endMillis });
		Log.d("FitnessStandIn", "session pushed: " + startMillis + " to " + endMillis);
		return true;
	}
}
