/* Stand-in for the Facebook SDK's Response (com.facebook), which no registry here serves: carries only an error. */
package com.facebook;

/** The answer to a {@link Request}. */
public class Response {

	private final FacebookRequestError error;

	public Response(FacebookRequestError error) {
		this.error = error;
	}

	/** The error, or null on success. */
	public FacebookRequestError getError() {
		return error;
	}
}
