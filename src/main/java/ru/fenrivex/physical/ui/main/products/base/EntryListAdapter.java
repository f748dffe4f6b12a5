/*
 * Shows Entry objects as RecyclerView rows. setEntries copies the given list into the adapter and
 * redraws every row. onBindViewHolder writes the four texts and the state colour, and a click on a
 * row hands that entry's model to the listener.
 */
package ru.fenrivex.physical.ui.main.products.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;

/**
 * Rows of title and amount over description and state, for the plain lists around the products
 * (loan payment schedule, loan petitions, questionnaires). Empty texts are hidden.
 *
 * @param <T> the model behind a row, handed to the listener on click
 */
public class EntryListAdapter<T> extends RecyclerView.Adapter<EntryListAdapter.Holder> {

    public static class Entry<T> {
        public final T model;
        public CharSequence title;
        public CharSequence amount;
        public CharSequence desc;
        public CharSequence state;
        /** 0 keeps the default text colour of the state. */
        @ColorInt
        public int stateColor;

        public Entry(T model) {
            this.model = model;
        }
    }

    public interface Listener<T> {
        void onEntryClick(T model);
    }

    /**
     * This is the adapter's own list, so adding to or removing from the list passed to setEntries
     * has no effect until setEntries is called again.
     */
    private final List<Entry<T>> entries = new ArrayList<>();
    private Listener<T> listener;

    public void setEntries(List<Entry<T>> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_entry, parent, false);
        Holder holder = new Holder(view);
        // The listener and the position are both read at click time, so setListener also reaches
        // rows made earlier, and a recycled holder reports the row it shows now.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION comes back while a row is being removed or right after setEntries before
            // the next layout; clicks at such moments are dropped.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onEntryClick(entries.get(position).model);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Entry<T> entry = entries.get(position);
        setText(holder.textTitle, entry.title);
        setText(holder.textAmount, entry.amount);
        setText(holder.textDesc, entry.desc);
        setText(holder.textState, entry.state);
        // Both branches set a colour because a recycled holder may still carry the colour of an
        // earlier row; for example, a row with 0 bound after a red one gets the description's
        // colours back.
        if (entry.stateColor != 0) {
            holder.textState.setTextColor(entry.stateColor);
        } else {
            holder.textState.setTextColor(holder.textDesc.getTextColors());
        }
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null and empty text both hide the view so the layout closes the gap; any non-empty text,
        // even a single space, shows it.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView textTitle;
        final TextView textAmount;
        final TextView textDesc;
        final TextView textState;

        Holder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.text_title);
            textAmount = itemView.findViewById(R.id.text_amount);
            textDesc = itemView.findViewById(R.id.text_desc);
            textState = itemView.findViewById(R.id.text_state);
        }
    }
}
