package com.vivo.floatingball.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ResultPayload.CREATOR: rebuilds a payload from its parcel.
 */
class ResultPayloadCreator implements Parcelable.Creator<ResultPayload> {

    @Override
    public ResultPayload createFromParcel(Parcel parcel) {
        return new ResultPayload(parcel);
    }

    @Override
    public ResultPayload[] newArray(int size) {
        return new ResultPayload[size];
    }
}
