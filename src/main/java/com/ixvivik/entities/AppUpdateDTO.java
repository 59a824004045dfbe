/*
 * Gson maps the update-check response onto AppUpdateDTO, and the JSON "data" object becomes an
 * UpdateInfo holding the version text, number, time and download URL, all kept as strings.
 * UpdateInfo implements Parcelable so it can travel in an Intent or Bundle. For that to work, the
 * parcel constructor and writeToParcel must read and write the four strings in the same order.
 */
package com.ixvivik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppUpdateDTO extends BaseHttpResponseDTO{

    @SerializedName("data")
    private UpdateInfo updateInfo;

    public static class UpdateInfo implements Parcelable{
        @SerializedName("versionMsg")
        private String versionDesc;
        @SerializedName("versionNum")
        private String versionNum;
        @SerializedName("time")
        private String updateTime;
        @SerializedName("url")
        private String downloadUrl;

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getVersionNum() {
            return versionNum;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }


        /**
         * Reads in the order writeToParcel writes: description, number, time, URL. Reordering
         * either side shifts every later field into the wrong member.
         */
        protected UpdateInfo(Parcel in) {
            versionDesc = in.readString();
            versionNum = in.readString();
            updateTime = in.readString();
            downloadUrl = in.readString();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(versionDesc);
            dest.writeString(versionNum);
            dest.writeString(updateTime);
            dest.writeString(downloadUrl);
        }

        @Override
        public int describeContents() {
            // Returns zero because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Android uses this static CREATOR to rebuild UpdateInfo objects and arrays from a Parcel.
         */
        public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
            @Override
            public UpdateInfo createFromParcel(Parcel in) {
                return new UpdateInfo(in);
            }

            @Override
            public UpdateInfo[] newArray(int size) {
                return new UpdateInfo[size];
            }
        };
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

}
