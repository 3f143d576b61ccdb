package com.jaltelio.QDReader.repository.entity.richtext.others;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Audit state of a piece of user content: 0 passed, 1 under review, 2 rejected. The toast is the
 * server's message about that state. It travels to the comment editor as a parcel.
 */
public class UGCAuditInfoBean implements Parcelable {

    @SerializedName("AuditStatus")
    private int status;

    @SerializedName("AuditToast")
    private String toast;

    public UGCAuditInfoBean() {
    }

    protected UGCAuditInfoBean(Parcel in) {
        status = in.readInt();
        toast = in.readString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * The text shown for the content's audit notice: the server's message.
     */
    public String getText() {
        return toast;
    }

    public boolean isAudited() {
        return status == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(toast);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UGCAuditInfoBean> CREATOR = new Creator<UGCAuditInfoBean>() {
        @Override
        public UGCAuditInfoBean createFromParcel(Parcel in) {
            return new UGCAuditInfoBean(in);
        }

        @Override
        public UGCAuditInfoBean[] newArray(int size) {
            return new UGCAuditInfoBean[size];
        }
    };
}
