// Stand-in for the Audience Network ad image/video view: a plain, empty View
// (usable from layout XML). The blank stand-in ads have no media to show.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
