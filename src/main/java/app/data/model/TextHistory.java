package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextHistory implements Parcelable {

    private long id;
    private String originText;
    private int originFlagImage;
    private String originFlagCode;
    private String originFlagName;
    private String originTtsCode;

    private String destinationText;
    private int destinationFlagImage;
    private String destinationFlagCode;
    private String destinationFlagName;
    private String destinationTtsCode;

    private boolean isSaved;

    public TextHistory() {
    }

    public TextHistory(
            String originText, int originFlagImage, String originFlagCode, String originFlagName,
            String originTtsCode, String destinationText, int destinationFlagImage, String destinationFlagCode,
            String destinationFlagName, String destinationTtsCode, boolean isSaved
    ) {
        this.originText = originText;
        this.originFlagImage = originFlagImage;
        this.originFlagCode = originFlagCode;
        this.originFlagName = originFlagName;
        this.originTtsCode = originTtsCode;

        this.destinationText = destinationText;
        this.destinationFlagImage = destinationFlagImage;
        this.destinationFlagCode = destinationFlagCode;
        this.destinationFlagName = destinationFlagName;
        this.destinationTtsCode = destinationTtsCode;

        this.isSaved = isSaved;
    }


    public TextHistory(Parcel in) {
        id = in.readLong();
        originText = in.readString();
        originFlagImage = in.readInt();
        originFlagCode = in.readString();
        originFlagName = in.readString();
        originTtsCode = in.readString();
        destinationText = in.readString();
        destinationFlagImage = in.readInt();
        destinationFlagCode = in.readString();
        destinationFlagName = in.readString();
        destinationTtsCode = in.readString();
        isSaved = in.readByte() != 0;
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

    

    public String getDestinationFlagCode() {
        return destinationFlagCode;
    }

    public int getDestinationFlagImage() {
        return destinationFlagImage;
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

    public long getId() {
        return id;
    }

    public String getOriginFlagCode() {
        return originFlagCode;
    }

    public int getOriginFlagImage() {
        return originFlagImage;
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

    public boolean isSaved() {
        return isSaved;
    }


    public void setDestinationFlagCode(String destinationFlagCode) {
        this.destinationFlagCode = destinationFlagCode;
    }

    public void setDestinationFlagImage(int destinationFlagImage) {
        this.destinationFlagImage = destinationFlagImage;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setOriginFlagCode(String originFlagCode) {
        this.originFlagCode = originFlagCode;
    }

    public void setOriginFlagImage(int originFlagImage) {
        this.originFlagImage = originFlagImage;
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

    public void setSaved(boolean saved) {
        isSaved = saved;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(originText);
        dest.writeInt(originFlagImage);
        dest.writeString(originFlagCode);
        dest.writeString(originFlagName);
        dest.writeString(originTtsCode);
        dest.writeString(destinationText);
        dest.writeInt(destinationFlagImage);
        dest.writeString(destinationFlagCode);
        dest.writeString(destinationFlagName);
        dest.writeString(destinationTtsCode);
        dest.writeByte((byte) (isSaved ? 1 : 0));
    }
}
