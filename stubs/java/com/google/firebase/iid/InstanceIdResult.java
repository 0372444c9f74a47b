/*
 * Stand-in for Firebase instance id, whose tokens come from Google's servers through the Play
 * services app, which cannot be had here.
 */
package com.google.firebase.iid;

/** The outcome of FirebaseInstanceId.getInstanceId(). */
public interface InstanceIdResult {
    String getToken();
}
