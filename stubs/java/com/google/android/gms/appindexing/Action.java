/*
 * Stand-in for Play services app indexing (a Google service, not rebuilt): the members the app
 * calls, plain, with no network. Indexing has nothing to do on this host.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action() {
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
