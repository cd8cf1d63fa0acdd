/*
 * Relays an invitation-load result to an invitations listener as a status code and the loaded
 * invitations.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener;

class InvitationsLoadedCallback implements com.google.android.gms.common.api.a.c<Invitations.LoadInvitationsResult> {
    final GamesClient gamesClient;
    final OnInvitationsLoadedListener invitationsLoadedListener;

    InvitationsLoadedCallback(final GamesClient gamesClient2, final OnInvitationsLoadedListener invitationsLoadedListener2) {
        this.gamesClient = gamesClient2;
        this.invitationsLoadedListener = invitationsLoadedListener2;
    }

    /**
     * Both values come from the same result object and reach the listener in a single call, and a
     * status code of 7 arrives as 7, unmapped.
     */
    @Override
    public void a(Invitations.LoadInvitationsResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.invitationsLoadedListener.onInvitationsLoaded(statusCode, result.getInvitations());
    }
}
