/*
 * TranslationRecord subclass with no added fields; the constructors delegate to the parent. The
 * CREATOR rebuilds TextHistory instances from a Parcel, so the unparcelled type stays TextHistory.
 */
package app.data.model;

import android.os.Parcel;

public class TextHistory extends TranslationRecord {

    public TextHistory() {
    }

    public TextHistory(
            String originText, int originFlagImage, String originFlagCode, String originFlagName,
            String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode,
            String destinationFlagName, String destinationTtsCode, boolean isSaved
    ) {
        super(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText,
                destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, isSaved);
    }

    /**
     * The parent reads every field, so the parcel layout matches whatever the parent writes.
     */
    public TextHistory(Parcel in) {
        super(in);
    }

    public static final Creator<TextHistory> CREATOR = new Creator<TextHistory>() {
        @Override
        public TextHistory createFromParcel(Parcel in) {
            return new TextHistory(in);
        }

        @Override
        public TextHistory[] newArray(int size) {
            return new TextHistory[size];
        }
    };
}
