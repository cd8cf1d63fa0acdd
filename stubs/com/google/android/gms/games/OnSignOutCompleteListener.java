// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.OnSignOutCompleteListener:
// told that signing out has finished.
package com.google.android.gms.games;

public interface OnSignOutCompleteListener {
	void onSignOutComplete();
}
