/*
 * A parcelable pairing of a long id with a list of TranslationPlaybackItem, so the group can
 * travel between Android components. In the parcel, the id is written first and the typed list
 * second.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TranslationGroup implements Parcelable {
    private long id;
    private List<TranslationPlaybackItem> list;

    public TranslationGroup(long id, List<TranslationPlaybackItem> list) {
        this.id = id;
        this.list = list;
    }

    public long getId() {
        return id;
    }

    public List<TranslationPlaybackItem> getList() {
        return list;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setList(List<TranslationPlaybackItem> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must write fields in the same order the Parcel constructor reads them.
        parcel.writeLong(this.id);
        parcel.writeTypedList(this.list);
    }

    public TranslationGroup(Parcel in) {
        this.id = in.readLong();
        // Each element is rebuilt through TranslationPlaybackItem.CREATOR into a new list. A list
        // written as null is read back as null.
        this.list = in.createTypedArrayList(TranslationPlaybackItem.CREATOR);
    }

    public static final Parcelable.Creator<TranslationGroup> CREATOR = new Parcelable.Creator<TranslationGroup>() {
        @Override
        public TranslationGroup createFromParcel(Parcel source) {
            return new TranslationGroup(source);
        }

        @Override
        public TranslationGroup[] newArray(int size) {
            return new TranslationGroup[size];
        }
    };
}
