/*
 * Stand-in for the Facebook SDK 3.x Session (a sign-in service, served only as an aar):
 * only the callback type that UiLifecycleHelper takes.
 */
package com.facebook;

public class Session {
	/**
	 * Declares no method; the real StatusCallback has call(Session, SessionState, Exception).
	 */
	public interface StatusCallback {
	}
}
