package ru.fenrivex.physical.ui.main.settings.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

/**
 * Row of a notification setting: its title and the channels it goes by (flagsStr).
 */
class NtfsItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView textTitle;
    private final TextView textValue;

    NtfsItemViewHolder(View itemView) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        textValue = itemView.findViewById(R.id.text_value);
    }

    void bind(NtfsItem item) {
        textTitle.setText(item.title);
        textValue.setText(item.flagsStr);
    }
}
