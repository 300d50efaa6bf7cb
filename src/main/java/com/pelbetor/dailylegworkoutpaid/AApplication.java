/*
 * Keeps the application object in a static field once onCreate runs, so getInstance reaches it and
 * its store flags without a Context; before then getInstance returns null.
 */
package com.pelbetor.dailylegworkoutpaid;

import android.app.Application;

/**
 * The application object. The store flags tell which store this build is for; this build is the
 * Google Play one.
 */
public class AApplication extends Application
{
	private static AApplication instance;

	public boolean googlePlayVersion = true;
	public boolean amazonVersion = false;
	public boolean kindleVersion = false;

	public static AApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
