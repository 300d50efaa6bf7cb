/*
 * Stand-in for the Google Play services connection result that a failed Fit connection hands to
 * the OnConnectionFailedListener. Only the members that the app calls. The real one comes with Google Play
 * services, which no public registry serves.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult
{
	private final int errorCode;
	private final PendingIntent resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	/** Whether the failure has a resolution the user can go through. */
	public boolean hasResolution() {
		return resolution != null;
	}

	/** Starts the resolution; its result comes back to the activity with requestCode. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution == null) {
			return;
		}
		activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}

	/** The error code. */
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + resolution + "}";
	}
}
