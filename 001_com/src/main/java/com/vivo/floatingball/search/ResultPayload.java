package com.vivo.floatingball.search;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Parcelable holding an Intent and a map of extras.
 */
public class ResultPayload implements Parcelable {

    public static final Creator CREATOR = new ResultPayloadCreator();
    protected HashMap extras;
    protected final Intent intent;

    /**
     * The intent comes first and the map second; the Parcel constructor reads in that order.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.intent, i);
        parcel.writeMap(this.extras);
    }

    ResultPayload(Parcel parcel) {
        this.extras = new HashMap();
        // Reads from the parcel's current position, so data before or after the payload stays
        // where its own readers expect it.
        this.intent = (Intent) parcel.readParcelable(ResultPayload.class.getClassLoader());
        this.extras = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }
}
