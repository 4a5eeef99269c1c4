// Stand-in for Google Sign-In. Sign-in is not rebuilt: nobody is ever signed
// in, so getLastSignedInAccount() always gives null.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }
}
