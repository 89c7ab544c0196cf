/* Stand-in for the Facebook SDK's FacebookRequestError (com.facebook), which no registry here serves: just a message. */
package com.facebook;

/** The error a request answered with. */
public class FacebookRequestError {

	private final String errorMessage;

	public FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
