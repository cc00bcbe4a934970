/*
 * Stand-in for Play services app indexing (a Google service, not rebuilt): the members the app
 * calls, plain, with no network. Indexing has nothing to do on this host.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Object API = new Object();

    public static final Indexing AppIndexApi = new Indexing();

    public static final class Indexing {

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
