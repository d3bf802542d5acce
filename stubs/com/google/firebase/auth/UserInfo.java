// Stand-in for the Firebase Auth SDK's UserInfo: one sign-in provider of a user.
package com.google.firebase.auth;

public interface UserInfo {

    String getProviderId();
}
