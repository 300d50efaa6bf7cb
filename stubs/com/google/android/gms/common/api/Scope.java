/*
 * Stand-in for the Google Play services OAuth scope that the Fit client asks for. No sign-in
 * happens in this stand-in; the scope is only kept.
 */
package com.google.android.gms.common.api;

public class Scope
{
	final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}
