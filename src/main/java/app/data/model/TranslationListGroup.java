/*
 * Has the same shape and parcel layout as TranslationGroup: a long id followed by a typed list of
 * TranslationPlaybackItem. The difference is that the list constructor takes no id.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TranslationListGroup implements Parcelable {
    private long id;
    private List<TranslationPlaybackItem> list;

    /**
     * The id stays 0 here until setId is called.
     */
    public TranslationListGroup(List<TranslationPlaybackItem> list) {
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
        // The write order must match the Parcel constructor's reads: id first, then the list.
        parcel.writeLong(this.id);
        parcel.writeTypedList(this.list);
    }

    public TranslationListGroup(Parcel in) {
        this.id = in.readLong();
        // Elements are rebuilt through TranslationPlaybackItem.CREATOR, and a list written as null
        // comes back as null.
        this.list = in.createTypedArrayList(TranslationPlaybackItem.CREATOR);
    }

    public static final Parcelable.Creator<TranslationListGroup> CREATOR = new Parcelable.Creator<TranslationListGroup>() {
        @Override
        public TranslationListGroup createFromParcel(Parcel source) {
            return new TranslationListGroup(source);
        }

        @Override
        public TranslationListGroup[] newArray(int size) {
            return new TranslationListGroup[size];
        }
    };
}
