/*
 * A plain RecyclerView holder with no state of its own, used by the dictionary adapter.
 */
package ru.fenrivex.physical.ui.dictionary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DictionaryViewHolder extends RecyclerView.ViewHolder {
    public DictionaryViewHolder (View itemView) { super(itemView); }
}
