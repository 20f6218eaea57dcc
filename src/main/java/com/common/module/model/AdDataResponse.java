/*
 * Holds one ad response (an error flag, a list of AdData entries, a privacy URL and an optional
 * ChangeStatus) and lets Android flatten it into a Parcel and rebuild it. Parcel reads are
 * positional, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order: flag, list, URL, status. The platform rebuilds instances through the static CREATOR
 * field.
 */
package com.common.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class is associated for ad parsing  */

public final class AdDataResponse implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    /**
     * Starts as an empty string rather than null, but the Parcel constructor overwrites it with
     * whatever was written, and that can be null.
     */
    private String privacyUrl = "";
    private boolean isError;
    private ArrayList<AdData> data;
    private ChangeStatus changeStatus;

    public AdDataResponse() {
    }

    public final boolean isError() {
        return this.isError;
    }

    public final void setError(boolean error) {
        this.isError = error;
    }

    public final ArrayList<AdData> getData() {
        return this.data;
    }

    public final void setData(ArrayList<AdData> arrayList) {
        this.data = arrayList;
    }

    public final String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public final void setPrivacyUrl(String str) {
        this.privacyUrl = str;
    }

    public final ChangeStatus getChangeStatus() {
        return this.changeStatus;
    }

    public final void setChangeStatus(ChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

    public AdDataResponse(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.isError = parcel.readByte() != ((byte) 0);
        // If a null list was written by writeTypedList, it comes back here as null, not as an
        // empty list.
        this.data = parcel.createTypedArrayList(AdData.CREATOR);
        this.privacyUrl = parcel.readString();
        // The class loader lets the parcel resolve the nested object's class name. A null status
        // written on the other side comes back as null.
        this.changeStatus = (ChangeStatus) parcel.readParcelable(ChangeStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Stored as a single byte, 1 or 0. The reader treats any nonzero byte as true.
        parcel.writeByte(this.isError ? 1 : (byte) 0);
        parcel.writeTypedList(this.data);
        parcel.writeString(this.privacyUrl);
        parcel.writeParcelable(this.changeStatus, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This class is used for parcelable ad parsing.  */
    public static final class CREATOR implements Parcelable.Creator<AdDataResponse> {
        private CREATOR() {
        }

        /**
         * Only forwards to the private constructor and ignores the marker. The static field above
         * passes null for it.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public AdDataResponse createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AdDataResponse(parcel);
        }

        @Override
        public AdDataResponse[] newArray(int size) {
            return new AdDataResponse[size];
        }
    }
}
