// Stand-in for a signed-in Google account, with the getters that the app calls. Sign-in is not
// rebuilt: the stand-in GoogleSignIn never gives one, as nobody is signed in.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private String id, email, displayName, givenName, familyName;
    private Uri photoUrl;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
