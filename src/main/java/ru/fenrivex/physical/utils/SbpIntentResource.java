/*
 * A subclass of IntentResource that adds no fields, so its parcel layout is the parent's. Only its
 * type and its own CREATOR set it apart.
 */
package ru.fenrivex.physical.utils;

import android.content.Intent;
import android.os.Parcel;

/** The SBP settings screen opened from an outside link. */
public class SbpIntentResource extends IntentResource {

    public SbpIntentResource(Intent intent) {
        super(intent);
    }

    private SbpIntentResource(Parcel in) {
        super(in);
    }

    /**
     * With its own CREATOR, an unparcelled object is rebuilt as this class, so instanceof checks
     * still see SbpIntentResource after it crosses a Parcel.
     */
    public static final Creator<SbpIntentResource> CREATOR = new Creator<SbpIntentResource>() {
        @Override
        public SbpIntentResource createFromParcel(Parcel in) {
            return new SbpIntentResource(in);
        }

        @Override
        public SbpIntentResource[] newArray(int size) {
            return new SbpIntentResource[size];
        }
    };
}
