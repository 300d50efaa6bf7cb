/*
 * Stand-in for the Google Play services listener told when a connection fails.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t
{
	void a(ConnectionResult result);
}
