/*
 * Holds recommendation data for one comic: its id, two int statuses, a prompt text and a list of
 * RecommendComicInfo entries, and passes it across components as a Parcelable. isValid requires at
 * least three entries, which matches getRecommendComicId joining the first three ids. CREATOR
 * reads the fields in the same order writeToParcel writes them.
 */
package com.jaltelio.QDReader.comic.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ComicRecommendPageInfo implements Parcelable {
    public static final Creator<ComicRecommendPageInfo> CREATOR = new Creator<ComicRecommendPageInfo>() {
        public ComicRecommendPageInfo createFromParcel(Parcel parcel) {
            AppMethodBeat.i(111171);
            ComicRecommendPageInfo comicRecommendPageInfo = new ComicRecommendPageInfo();
            comicRecommendPageInfo.mComicId = parcel.readString();
            comicRecommendPageInfo.mCollectStatus = parcel.readInt();
            comicRecommendPageInfo.mStatus = parcel.readInt();
            comicRecommendPageInfo.mPromptInfo = parcel.readString();
            // A new instance has no list yet, so one is created here before readList fills it.
            // readList appends to the list, so clear limits the result to the parceled entries.
            if (comicRecommendPageInfo.mRecommendComicInfoList == null) {
                comicRecommendPageInfo.mRecommendComicInfoList = new ArrayList();
            }
            comicRecommendPageInfo.mRecommendComicInfoList.clear();
            // Elements are unmarshalled with this class's class loader. A list written as null
            // comes back as an empty list, because readList adds nothing for a negative length.
            parcel.readList(comicRecommendPageInfo.mRecommendComicInfoList, ComicRecommendPageInfo.class.getClassLoader());
            AppMethodBeat.o(111171);
            return comicRecommendPageInfo;
        }

        public ComicRecommendPageInfo[] newArray(int i) {
            return new ComicRecommendPageInfo[i];
        }
    };
    public int mCollectStatus;
    public String mComicId;
    public String mPromptInfo;
    public List<RecommendComicInfo> mRecommendComicInfoList;
    public int mStatus;

    public int describeContents() {
        return 0;
    }

    public String getFinishStatus() {
        int status = this.mStatus;
        // Maps mStatus to a code string: 1 gives "4", 2 gives "1", 3 gives "2", and any other
        // value, such as 0 or 5, gives "3".
        return status == 1 ? "4" : status == 2 ? "1" : status == 3 ? "2" : "3";
    }

    /**
     * Joins the mComicId values of the first three entries with '#'. For example, ids a, b, c, d
     * give "a#b#c", and a single entry gives only its id. A null or empty list gives "".
     */
    public String getRecommendComicId() {
        AppMethodBeat.i(117273);
        List list = this.mRecommendComicInfoList;
        if (list == null || list.size() <= 0) {
            AppMethodBeat.o(117273);
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(this.mRecommendComicInfoList.get(0).mComicId);
        if (this.mRecommendComicInfoList.size() > 1) {
            StringBuilder secondPart = new StringBuilder("#");
            secondPart.append(this.mRecommendComicInfoList.get(1).mComicId);
            stringBuilder.append(secondPart.toString());
        }
        if (this.mRecommendComicInfoList.size() > 2) {
            StringBuilder thirdPart = new StringBuilder("#");
            thirdPart.append(this.mRecommendComicInfoList.get(2).mComicId);
            stringBuilder.append(thirdPart.toString());
        }
        String result = stringBuilder.toString();
        AppMethodBeat.o(117273);
        return result;
    }

    public boolean isValid() {
        AppMethodBeat.i(117266);
        // True only when the comic id and prompt are non-empty (TextUtils counts null as empty),
        // mStatus is positive and the list holds three or more entries. Any single failing check
        // makes it false.
        boolean valid = (TextUtils.isEmpty(this.mComicId) || TextUtils.isEmpty(this.mPromptInfo) || this.mStatus <= 0 || this.mRecommendComicInfoList == null || this.mRecommendComicInfoList.size() < 3) ? false : true;
        AppMethodBeat.o(117266);
        return valid;
    }

    public void writeToParcel(Parcel parcel, int i) {
        AppMethodBeat.i(117278);
        parcel.writeString(this.mComicId);
        parcel.writeInt(this.mCollectStatus);
        parcel.writeInt(this.mStatus);
        parcel.writeString(this.mPromptInfo);
        parcel.writeList(this.mRecommendComicInfoList);
        AppMethodBeat.o(117278);
    }
}
