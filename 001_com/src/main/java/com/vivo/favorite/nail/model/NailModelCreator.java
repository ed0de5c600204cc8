/*
 * Parcelable creator that rebuilds a NailModel through its Parcel constructor and allocates
 * NailModel arrays of the requested size.
 */
package com.vivo.favorite.nail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The type Nail model creator.
 */
class NailModelCreator implements Parcelable.Creator {
    @Override
    public NailModel createFromParcel(Parcel source) {
        return new NailModel(source);
    }

    @Override
    public NailModel[] newArray(int size) {
        return new NailModel[size];
    }
}
