/*
 * Turns a status result into a sign-out-complete notification on the stored listener.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

class SignOutCompleteCallback implements com.google.android.gms.common.api.a.c<Status> {
    final GamesClient gamesClient;
    final OnSignOutCompleteListener signOutCompleteListener;

    SignOutCompleteCallback(final GamesClient gamesClient, OnSignOutCompleteListener signOutCompleteListener) {
        this.gamesClient = gamesClient;
        this.signOutCompleteListener = signOutCompleteListener;
    }

    /**
     * The status is never read, so the listener fires the same way whether sign-out succeeded or
     * failed.
     */
    @Override
    public void a(Status result) {
        this.signOutCompleteListener.onSignOutComplete();
    }
}
