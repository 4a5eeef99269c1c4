// Stand-in for a signed-in Google account, with the getters that the app calls. Sign-in is not
// rebuilt: the stand-in GoogleSignIn never gives one, as nobody is signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private String email, displayName;

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
