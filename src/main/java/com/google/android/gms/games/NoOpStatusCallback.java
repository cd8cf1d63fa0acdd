/*
 * Receives a status result and does nothing with it, storing only the client reference that is
 * passed in.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

class NoOpStatusCallback implements com.google.android.gms.common.api.a.c<Status> {
    final GamesClient gamesClient;

    NoOpStatusCallback(final GamesClient gamesClient) {
        this.gamesClient = gamesClient;
    }

    @Override
    public void a(Status result) {
    }
}
