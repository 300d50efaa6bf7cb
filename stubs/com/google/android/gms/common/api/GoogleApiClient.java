/*
 * Stand-in for the Google Play services client. Google sign-in and Google's fitness server are
 * not rebuilt: connecting always succeeds, and, as the real client does once signed in, tells the
 * ConnectionCallbacks listener on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.fitness.Fitness;

public class GoogleApiClient
{
	private final Handler handler;
	private final ConnectionCallbacks connectionListener;
	private volatile boolean connected;
	private volatile boolean connecting;

	GoogleApiClient(Context context, ConnectionCallbacks connectionListener) {
		this.handler = new Handler(context.getMainLooper());
		this.connectionListener = connectionListener;
	}

	/** Connects; the ConnectionCallbacks listener hears of it on the main thread. */
	public void connect() {
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connecting) {
					connecting = false;
					connected = true;
					if (connectionListener != null) {
						connectionListener.onConnected(null);
					}
				}
			}
		});
	}

	/** Disconnects. */
	public void disconnect() {
		connecting = false;
		connected = false;
	}

	/** Whether the client is connected. */
	public boolean isConnected() {
		return connected;
	}

	/** Whether the client is connecting. */
	public boolean isConnecting() {
		return connecting;
	}

	/**
	 * The client builder: collects the API, scope and listeners and builds the client.
	 */
	public static final class Builder
	{
		private final Context context;
		private ConnectionCallbacks connectionListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Fitness api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		/**
		 * Only the last listener is kept in this stub; the Google Play services builder keeps
		 * every one added.
		 */
		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			connectionListener = listener;
			return this;
		}

		/**
		 * The failure listener is dropped and connecting never fails in this stub, unlike the
		 * Google Play services client, which tells that listener when connecting fails.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, connectionListener);
		}
	}

	/**
	 * The listener told when the client connects or the connection is suspended.
	 */
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle bundle);

		void onConnectionSuspended(int cause);
	}

	/**
	 * The listener told when a connection fails.
	 */
	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}
}
