// Stand-in for an Audience Network load error. The stand-in ads never fail,
// so nothing here creates one; it only carries a message.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
