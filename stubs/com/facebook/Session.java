/* Stand-in for the Facebook SDK's Session (com.facebook), which no registry here serves: nobody is signed in unless a test calls openForTest(). */
package com.facebook;

import android.content.Context;

/** A Facebook sign-in session; never opened except by tests. */
public class Session {

	private static Session activeSession;

	private final String applicationId;
	private boolean opened;

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** False until signed in. */
	public boolean isOpened() {
		return opened;
	}

	/** Marks this session signed in. Only tests call this. */
	public void openForTest() {
		opened = true;
	}

	/** Builds a {@link Session}. */
	public static class Builder {

		private String applicationId;

		/**
		 * The context is ignored here; the real builder keeps it for the session.
		 */
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		/** Returns a new session that is not signed in. */
		public Session build() {
			return new Session(applicationId);
		}
	}
}
