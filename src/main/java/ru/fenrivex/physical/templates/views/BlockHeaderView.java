/*
 * Inflates the block header layout into this view and keeps its title text view, so a caller can
 * set the caption shown at the top of a block.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import ru.fenrivex.physical.R;

/**
 * Элемент представления блока, который отображается вверху блока
 */
@SuppressLint("ViewConstructor")
public class BlockHeaderView extends LinearLayoutCompat {
	private final @NonNull TextView textTitle;

	public BlockHeaderView(@NonNull Context context) {
		super(context);
		// With this view as root and attachToRoot true, the inflated views become children here,
		// which lets findViewById find the title.
		LayoutInflater.from(context).inflate(R.layout.item_block_header, this, true);
		textTitle = findViewById(R.id.text_title);
	}

	/**
	 * The title is handed straight to the text view each call, with no caching.
	 */
	public void setTitle(@Nullable CharSequence title) {
		textTitle.setText(title);
	}
}
