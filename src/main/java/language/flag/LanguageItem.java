/*
 * Holds one language choice and lets it travel between Android components as a Parcelable. A
 * choice has a code, an int flag image, a display name, and flags saying whether text-to-speech
 * and speech recognition are supported. writeToParcel and the Parcel constructor must handle the
 * six fields in the same order and with the same types, and Android rebuilds instances through
 * CREATOR.
 */
package language.flag;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageItem implements Parcelable {

    private String flagCode;
    private int flagImage;
    private String flagName;
    private boolean isTtsSupported;
    private String speech_recognition;
    private boolean Supported_speech_recognition;


    public LanguageItem() {
    }

    /**
     * The fourth argument sets isTtsSupported; the constructor only stores values and checks
     * nothing, so null strings are accepted.
     */
    public LanguageItem(String flagCode, int flagImage, String flagName, boolean isTtsSupport, String speech_recognition, boolean Supported_speech_recognition) {
        this.flagCode = flagCode;
        this.flagImage = flagImage;
        this.flagName = flagName;
        this.isTtsSupported = isTtsSupport;
        this.speech_recognition = speech_recognition;
        this.Supported_speech_recognition = Supported_speech_recognition;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public int getFlagImage() {
        return flagImage;
    }

    public String getFlagName() {
        return flagName;
    }


    public String getSpeech_recognition() {
        return speech_recognition;
    }

    public boolean isSupported_speech_recognition() {
        return Supported_speech_recognition;
    }

    public void setFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }

    public void setFlagImage(int flagImage) {
        this.flagImage = flagImage;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public void setSpeech_recognition(String speech_recognition) {
        this.speech_recognition = speech_recognition;
    }

    public void setSupported_speech_recognition(boolean supported_speech_recognition) {
        Supported_speech_recognition = supported_speech_recognition;
    }

    public boolean isTtsSupported() {
        return isTtsSupported;
    }

    public void setTtsSupported(boolean ttsSupported) {
        isTtsSupported = ttsSupported;
    }


    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a flag byte means true for
     * any nonzero value.
     */
    public LanguageItem(Parcel in) {
        flagCode = in.readString();
        flagImage = in.readInt();
        flagName = in.readString();
        isTtsSupported = in.readByte() != 0;
        speech_recognition = in.readString();
        Supported_speech_recognition = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flagCode);
        dest.writeInt(flagImage);
        dest.writeString(flagName);
        // Each flag is written as a byte, 1 for true and 0 for false, matching the readByte checks
        // in the Parcel constructor.
        dest.writeByte((byte) (isTtsSupported ? 1 : 0));
        dest.writeString(speech_recognition);
        dest.writeByte((byte) (Supported_speech_recognition ? 1 : 0));
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<LanguageItem> CREATOR = new Creator<LanguageItem>() {
        @Override
        public LanguageItem createFromParcel(Parcel in) {
            return new LanguageItem(in);
        }

        @Override
        public LanguageItem[] newArray(int size) {
            return new LanguageItem[size];
        }
    };


}
