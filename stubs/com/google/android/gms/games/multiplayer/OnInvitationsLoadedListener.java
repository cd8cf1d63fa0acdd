// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener:
// told the status code and the invitations of a load.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataHolder;

public interface OnInvitationsLoadedListener {
	void onInvitationsLoaded(int statusCode, DataHolder invitations);
}
