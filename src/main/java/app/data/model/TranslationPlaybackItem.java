/*
 * Holds one translation pair for playback: origin and destination text, flag names and TTS codes,
 * plus a user id, a playing flag and a current-time string. Beyond getters and setters, it defines
 * only its parcel form, a fixed sequence of one int, six strings, a byte and a final string. Both
 * group classes rebuild their item lists from this class's CREATOR.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TranslationPlaybackItem implements Parcelable {
    private int userId;
    private String originText;
    private String originFlagName;
    private String originTtsCode;
    private String destinationText;
    private String destinationFlagName;
    private String destinationTtsCode;
    /**
     * Mutable through setPlaying and carried in the parcel as a single byte.
     */
    private boolean isPlaying;
    /**
     * Kept as a String exactly as given; nothing here parses or formats it.
     */
    private String currentTime;

    /**
     * Assigns all nine fields directly without checks. Null strings are allowed and survive
     * parcelling, because writeString and readString carry null.
     */
    public TranslationPlaybackItem(int userId, String originText, String originFlagName,
                                   String originTtsCode, String destinationText, String destinationFlagName,
                                   String destinationTtsCode, boolean isPlaying, String currentTime
    ) {
        this.userId = userId;
        this.originText = originText;
        this.originFlagName = originFlagName;
        this.originTtsCode = originTtsCode;
        this.destinationText = destinationText;
        this.destinationFlagName = destinationFlagName;
        this.destinationTtsCode = destinationTtsCode;
        this.isPlaying = isPlaying;
        this.currentTime = currentTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getDestinationFlagName() {
        return destinationFlagName;
    }

    public String getDestinationText() {
        return destinationText;
    }

    public String getDestinationTtsCode() {
        return destinationTtsCode;
    }

    public String getOriginFlagName() {
        return originFlagName;
    }

    public String getOriginText() {
        return originText;
    }

    public String getOriginTtsCode() {
        return originTtsCode;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDestinationFlagName(String destinationFlagName) {
        this.destinationFlagName = destinationFlagName;
    }

    public void setDestinationText(String destinationText) {
        this.destinationText = destinationText;
    }

    public void setDestinationTtsCode(String destinationTtsCode) {
        this.destinationTtsCode = destinationTtsCode;
    }

    public void setOriginFlagName(String originFlagName) {
        this.originFlagName = originFlagName;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    public void setOriginTtsCode(String originTtsCode) {
        this.originTtsCode = originTtsCode;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.userId);
        parcel.writeString(this.originText);
        parcel.writeString(this.originFlagName);
        parcel.writeString(this.originTtsCode);
        parcel.writeString(this.destinationText);
        parcel.writeString(this.destinationFlagName);
        parcel.writeString(this.destinationTtsCode);
        // Encodes true as 1 and false as 0.
        parcel.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        parcel.writeString(this.currentTime);
    }

    public TranslationPlaybackItem(Parcel in) {
        this.userId = in.readInt();
        this.originText = in.readString();
        this.originFlagName = in.readString();
        this.originTtsCode = in.readString();
        this.destinationText = in.readString();
        this.destinationFlagName = in.readString();
        this.destinationTtsCode = in.readString();
        // Any nonzero byte reads back as true.
        this.isPlaying = in.readByte() != 0;
        this.currentTime = in.readString();
    }

    /**
     * TranslationGroup and TranslationListGroup both pass this creator to createTypedArrayList to
     * rebuild their lists.
     */
    public static final Parcelable.Creator<TranslationPlaybackItem> CREATOR = new Parcelable.Creator<TranslationPlaybackItem>() {
        @Override
        public TranslationPlaybackItem createFromParcel(Parcel source) {
            return new TranslationPlaybackItem(source);
        }

        @Override
        public TranslationPlaybackItem[] newArray(int size) {
            return new TranslationPlaybackItem[size];
        }
    };
}
