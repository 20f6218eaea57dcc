/*
 * Holds four strings (description, button text, logo, store URL) and a suspended flag, and moves
 * them through a Parcel so the object can travel alone or nested inside AdDataResponse. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. That order differs
 * from the field declarations, so any new field must be added at the same position in both
 * methods.
 */
package com.common.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeStatus implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);

    private String description;
    private String buttonText;
    private String appLogo;
    private String playStoreUrl;
    private boolean isSuspended;


    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final String getButtonText() {
        return this.buttonText;
    }

    public final void setButtonText(String str) {
        this.buttonText = str;
    }

    public final String getAppLogo() {
        return this.appLogo;
    }

    public final void setAppLogo(String str) {
        this.appLogo = str;
    }

    public final String getPlayStoreUrl() {
        return this.playStoreUrl;
    }

    public final void setPlayStoreUrl(String str) {
        this.playStoreUrl = str;
    }

    public final boolean isSuspended() {
        return this.isSuspended;
    }

    public final void setSuspended(boolean z) {
        this.isSuspended = z;
    }

    public ChangeStatus(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order is description, button text, store URL, logo, then the flag. Swapping
        // playStoreUrl and appLogo in only one of the two methods would silently exchange their
        // values.
        this.description = parcel.readString();
        this.buttonText = parcel.readString();
        this.playStoreUrl = parcel.readString();
        this.appLogo = parcel.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
        this.isSuspended = parcel.readByte() != ((byte) 0);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.description);
        parcel.writeString(this.buttonText);
        parcel.writeString(this.playStoreUrl);
        parcel.writeString(this.appLogo);
        parcel.writeByte(this.isSuspended ? 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every string null and isSuspended false. The Parcel constructor calls this first and
     * then fills each field.
     */
    public ChangeStatus() {
    }

    public static final class CREATOR implements Parcelable.Creator<ChangeStatus> {
        private CREATOR() {
        }

        /**
         * Only forwards to the private constructor. The marker is unused, and the static field
         * passes null for it.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public ChangeStatus createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Delegates to the Parcel constructor, which consumes exactly the bytes that
            // writeToParcel produced.
            return new ChangeStatus(parcel);
        }

        @Override
        public ChangeStatus[] newArray(int size) {
            return new ChangeStatus[size];
        }
    }
}
