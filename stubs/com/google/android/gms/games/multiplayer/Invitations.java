// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.Invitations:
// the result of loading invitations.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface Invitations {
	final class LoadInvitationsResult {
		private final Status status;
		private final DataHolder invitations;

		public LoadInvitationsResult(Status status, DataHolder invitations) {
			this.status = status;
			this.invitations = invitations;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getInvitations() {
			return invitations;
		}
	}
}
