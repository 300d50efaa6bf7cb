/*
 * Stand-in for the Google Play services client builder: collects the API, scope and listeners
 * and builds the client (q).
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.fitness.c;

public class r
{
	private final Context context;
	private s connectionListener;

	public r(Context context) {
		this.context = context;
	}

	public r a(c api) {
		return this;
	}

	public r a(Scope scope) {
		return this;
	}

	public r a(s listener) {
		connectionListener = listener;
		return this;
	}

	public r a(t listener) {
		return this;
	}

	public q b() {
		return new q(context, connectionListener);
	}
}
