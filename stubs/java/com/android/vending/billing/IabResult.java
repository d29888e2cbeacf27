/*
 * Stand-in for the in-app billing helper's IabResult (not in this tree): a billing response and its message.
 */
package com.android.vending.billing;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		// Kept as given; the real IabResult appends the response's description to the message.
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public String getMessage() {
		return message;
	}
}
