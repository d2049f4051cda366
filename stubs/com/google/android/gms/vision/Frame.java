// Stand-in for Google Play services Vision's Frame (com.google.android.gms.vision, not served here):
// the bitmap handed to the stand-in TextRecognizer.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {

    private Bitmap bitmap;

    private Frame() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {

        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        /**
         * Unlike Vision, builds even without image data.
         */
        public Frame build() {
            return frame;
        }
    }
}
