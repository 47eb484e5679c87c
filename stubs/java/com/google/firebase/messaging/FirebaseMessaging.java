// Stand-in for Firebase Cloud Messaging (no FirebaseApp config nor Google Play services here): the token request fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<>(null, new IOException("MISSING_INSTANCEID_SERVICE"));
    }
}
