package com.common.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * One entry of the ad server's data list. The app reads none of its values, so it carries none; it
 * exists so that AdDataResponse can parcel its list.
 */
public final class AdData implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);

    public AdData() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Nothing is written. createFromParcel reads nothing in turn, and the two must change
        // together if fields are added.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Parcelable.Creator<AdData> {
        private CREATOR() {
        }

        /**
         * The marker is ignored. This constructor only lets the static CREATOR field reach the
         * private one.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public AdData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AdData();
        }

        @Override
        public AdData[] newArray(int size) {
            // The array holds size null entries for the framework to fill.
            return new AdData[size];
        }
    }
}
