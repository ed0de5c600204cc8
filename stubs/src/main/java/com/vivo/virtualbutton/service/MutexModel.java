// Stand-in for the virtual-button app's parcelable com.vivo.virtualbutton.service.MutexModel: where
// its on-screen button sits (type, status, edge, start, length), as its service hands it over.
package com.vivo.virtualbutton.service;

import android.os.Parcel;
import android.os.Parcelable;

public class MutexModel implements Parcelable {
    public int type;
    public int status;
    public int edge;
    public int start;
    public int length;

    public MutexModel(int type, int status, int edge, int start, int length) {
        this.type = type;
        this.status = status;
        this.edge = edge;
        this.start = start;
        this.length = length;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(edge);
        dest.writeInt(start);
        dest.writeInt(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MutexModel> CREATOR = new Creator<MutexModel>() {
        @Override
        public MutexModel createFromParcel(Parcel in) {
            return new MutexModel(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public MutexModel[] newArray(int size) {
            return new MutexModel[size];
        }
    };

    @Override
    public String toString() {
        return "MutexModel{type=" + type + ", status=" + status + ", edge=" + edge + ", start=" + start
                + ", length=" + length + "}";
    }
}
