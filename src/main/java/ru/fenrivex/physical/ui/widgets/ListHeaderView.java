/*
 * A full-width header row with a fixed background colour that inflates item_list_header and
 * exposes its title text view. Clicks go through the title: setOnClickListener attaches the
 * listener there, and performTitleClick triggers that listener from code.
 */
package ru.fenrivex.physical.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.LinearLayoutCompat;

import ru.fenrivex.physical.R;

@SuppressLint("ViewConstructor")
public class ListHeaderView extends LinearLayoutCompat {

    private final TextView textTitle;

    public ListHeaderView(Context context, @ColorInt int accentColor, @ColorInt int accentColorSelected) {
        super(context);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.list_header_bg));
        LayoutInflater.from(context).inflate(R.layout.item_list_header, this, true);
        setTag(R.layout.item_list_header);
        textTitle = findViewById(R.id.text_title);
    }

    public void performTitleClick() {
        // callOnClick calls only the attached listener; unlike performClick, it plays no click
        // sound and sends no accessibility event.
        textTitle.callOnClick();
    }

    public void setTitle(CharSequence title) {
        textTitle.setText(title);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is attached to the title view, not to this layout.
        textTitle.setOnClickListener(l);
    }
}
