package com.google.android.gms.drive;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the retired Google Drive Android API's Drive class (play-services-drive, no longer
 * served): only the scope constant the app asks Google Sign-In for.
 */
public final class Drive {
	/** Access to the files the app creates or opens in the user's Drive. */
	public static final Scope SCOPE_FILE = new Scope(Scopes.DRIVE_FILE);

	private Drive() {
	}
}
