package ru.fenrivex.physical.ui.main.payments.search.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts what Picasso loads (or its placeholder / error image) as the left drawable of a list row's
 * title, keeping the title's other compound drawables such as a chevron.
 */
public class PicassoItemTarget implements Target {

    private final TextView textView;

    public PicassoItemTarget(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setLeft(new BitmapDrawable(textView.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        setLeft(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        setLeft(placeHolderDrawable);
    }

    private void setLeft(Drawable drawable) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
    }
}
