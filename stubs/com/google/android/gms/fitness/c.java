/*
 * Stand-in for the Google Play services Fitness entry point: h is the API handed to the client
 * builder, and a(...) is the push of one workout session to the fitness service. Google's fitness
 * server is not rebuilt: an accepted session is kept here and logged.
 */
package com.google.android.gms.fitness;

import android.util.Log;

import com.google.android.gms.common.api.q;

import java.util.ArrayList;
import java.util.List;

public class c
{
	public static final c h = new c();

	/** Sessions accepted so far, each {start millis, end millis}. */
	public static final List<long[]> pushedSessions = new ArrayList<long[]>();

	/**
	 * Pushes one workout session from startMillis to endMillis; refused (false) while the client
	 * is not connected.
	 */
	public static synchronized boolean a(q client, long startMillis, long endMillis) {
		if (client == null || !client.i()) {
			return false;
		}
		pushedSessions.add(new long[] { startMillis, endMillis });
		Log.d("FitnessStandIn", "session pushed: " + startMillis + " to " + endMillis);
		return true;
	}
}
