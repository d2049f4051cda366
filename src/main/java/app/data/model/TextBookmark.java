/*
 * Subclass of TranslationRecord that adds no state of its own, and every constructor passes
 * straight to the parent. Its own CREATOR makes unparcelling produce TextBookmark objects rather
 * than parent instances.
 */
package app.data.model;

import android.os.Parcel;

public class TextBookmark extends TranslationRecord {

    public TextBookmark() {
    }

    public TextBookmark(
            String originText, int originFlagImage, String originFlagCode, String originFlagName,
            String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode,
            String destinationFlagName, String destinationTtsCode, boolean isSaved
    ) {
        super(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText,
                destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, isSaved);
    }

    /**
     * Reading is left entirely to the parent, so the parent defines the field order in the parcel.
     */
    public TextBookmark(Parcel in) {
        super(in);
    }

    public static final Creator<TextBookmark> CREATOR = new Creator<TextBookmark>() {
        @Override
        public TextBookmark createFromParcel(Parcel in) {
            return new TextBookmark(in);
        }

        @Override
        public TextBookmark[] newArray(int size) {
            // Used when the platform needs a typed array of parcelled items.
            return new TextBookmark[size];
        }
    };
}
