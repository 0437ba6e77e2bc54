/*
 * Wraps the list of time cards as one Parcelable. The list is written with writeTypedList and
 * rebuilt with createTypedArrayList, which uses TimeCard.CREATOR for each element, so each card's
 * own parcel order applies inside.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TimeCardResponse implements Parcelable {
    private List<TimeCard> langAllWebTimeCardList;

    public List<TimeCard> getLangAllWebTimeCardList() {
        return langAllWebTimeCardList;
    }

    public void setLangAllWebTimeCardList(List<TimeCard> langAllWebTimeCardList) {
        this.langAllWebTimeCardList = langAllWebTimeCardList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1 and comes back as null, not as an empty list.
        dest.writeTypedList(this.langAllWebTimeCardList);
    }

    public void readFromParcel(Parcel source) {
        // Replaces the field with a newly built ArrayList rather than filling the old one.
        this.langAllWebTimeCardList = source.createTypedArrayList(TimeCard.CREATOR);
    }

    public TimeCardResponse() {
    }

    public TimeCardResponse(Parcel in) {
        this.langAllWebTimeCardList = in.createTypedArrayList(TimeCard.CREATOR);
    }

    public static final Parcelable.Creator<TimeCardResponse> CREATOR = new Parcelable.Creator<TimeCardResponse>() {
        @Override
        public TimeCardResponse createFromParcel(Parcel source) {
            return new TimeCardResponse(source);
        }

        @Override
        public TimeCardResponse[] newArray(int size) {
            return new TimeCardResponse[size];
        }
    };
}
