/*
 * Carries a shared file's uri and MIME type through a Parcel and turns into the start intent of
 * PhotodeskActivity, which is given this object itself. Parcelling writes the two fields in a
 * fixed order, and the private Parcel constructor reads them back in that same order.
 */
package ru.fenrivex.physical.utils.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskActivity;

/** An invoice photo shared to the app, copied into its own storage. */
public class PhotodeskResource implements ExternalResource {

    private final Uri uri;
    private final String mimeType;

    public PhotodeskResource(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    private PhotodeskResource(Parcel in) {
        // Must read in the order writeToParcel writes: first the uri, then the MIME type. Changing
        // one order without the other mixes up the fields.
        uri = in.readParcelable(Uri.class.getClassLoader());
        mimeType = in.readString();
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public Intent getIntent(Context context) {
        // Hands the whole resource, uri and MIME type together, to the screen's start intent
        // instead of copying out single fields.
        return PhotodeskActivity.getStartIntent(context, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        // mimeType may be null; Parcel's writeString and readString carry a null through.
        dest.writeString(mimeType);
    }

    public static final Creator<PhotodeskResource> CREATOR = new Creator<PhotodeskResource>() {
        @Override
        public PhotodeskResource createFromParcel(Parcel in) {
            return new PhotodeskResource(in);
        }

        @Override
        public PhotodeskResource[] newArray(int size) {
            return new PhotodeskResource[size];
        }
    };
}
