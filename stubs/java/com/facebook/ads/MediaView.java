// Stand-in for the Facebook Audience Network SDK class MediaView: never has an ad, so it shows no media;
// it keeps the listener it is given.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is kept but never called.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
