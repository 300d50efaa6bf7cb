/*
 * Stand-in for the Google Play services listener told when the client connects (a(Bundle)) or
 * the connection is suspended (a(int)).
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface s
{
	void a(Bundle bundle);

	void a(int cause);
}
