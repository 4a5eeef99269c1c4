// Stand-in for the Audience Network ad type handed to listeners; AdView and
// NativeAd implement it. It has no members.
package com.facebook.ads;

public interface Ad {
}
