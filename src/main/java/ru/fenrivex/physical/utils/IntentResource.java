/*
 * Wraps an Intent that is already built as an ExternalResource, so it can travel in a Parcel and
 * come back from getIntent as it was stored. The Intent is the only field and the only thing
 * parcelled.
 */
package ru.fenrivex.physical.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import ru.fenrivex.physical.utils.content.ExternalResource;

/** An external resource that is a ready intent of the app's own screen. */
public class IntentResource implements ExternalResource {

    private final Intent intent;

    public IntentResource(Intent intent) {
        this.intent = intent;
    }

    protected IntentResource(Parcel in) {
        // Reads back the single value that writeToParcel writes, using the Intent class loader to
        // rebuild it.
        intent = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public Intent getIntent(Context context) {
        // The context is not used; every call returns the stored intent.
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
    }

    /**
     * Parcel finds this public static field by name to rebuild instances from parcelled data.
     */
    public static final Creator<IntentResource> CREATOR = new Creator<IntentResource>() {
        @Override
        public IntentResource createFromParcel(Parcel in) {
            return new IntentResource(in);
        }

        @Override
        public IntentResource[] newArray(int size) {
            return new IntentResource[size];
        }
    };
}
