// Stand-in for the favorite app's parcelable NailModel (its nail area on screen: type, start, width,
// height, showing), as that app's export service hands it over; unparcelled by NailModelCreator.
package com.vivo.favorite.nail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NailModel implements Parcelable {
    public static final Parcelable.Creator<NailModel> CREATOR = new NailModelCreator();

    private final int type;
    private final int start;
    private final int width;
    private final int height;
    private final boolean showing;

    public NailModel(int type, int start, int width, int height, boolean showing) {
        this.type = type;
        this.start = start;
        this.width = width;
        this.height = height;
        this.showing = showing;
    }

    NailModel(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt() != 0);
    }

    public int getType() { return type; }
    public int getStart() { return start; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isShowing() { return showing; }

    /** Set up once the favorite app has measured its nail area. */
    public boolean isReady() {
        return width > 0 && height > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(start);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(showing ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
