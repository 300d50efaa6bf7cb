/*
 * Stand-in for the Google Play services client. Google sign-in and Google's fitness server are
 * not rebuilt: connecting always succeeds, and, as the real client does once signed in, tells the
 * s listener on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;

public class q
{
	private final Handler handler;
	private final s connectionListener;
	private volatile boolean connected;
	private volatile boolean connecting;

	q(Context context, s connectionListener) {
		this.handler = new Handler(context.getMainLooper());
		this.connectionListener = connectionListener;
	}

	/** Connects; the s listener hears of it on the main thread. */
	public void e() {
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connecting) {
					connecting = false;
					connected = true;
					if (connectionListener != null) {
						connectionListener.a((android.os.Bundle) null);
					}
				}
			}
		});
	}

	/** Disconnects. */
	public void g() {
		connecting = false;
		connected = false;
	}

	/** Whether the client is connected. */
	public boolean i() {
		return connected;
	}

	/** Whether the client is connecting. */
	public boolean j() {
		return connecting;
	}
}
