/* Stand-in for the MoPub SDK's MoPubErrorCode (com.mopub.mobileads), which no registry here serves: only the no-fill code. */
package com.mopub.mobileads;

/** Why a MoPub ad failed to load. */
public enum MoPubErrorCode {
	NO_FILL
}
