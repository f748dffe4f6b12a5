/*
 * Holds the side drawer's list as an optional header view followed by DrawerItem rows, and keeps
 * RecyclerView positions in step with the item list. Every adapter position is the item index plus
 * headerCount(), so each change method looks up the item by its DrawerItemType, changes the list
 * and sends a notification at the shifted position. Rows show icon, title and a badge; a tap maps
 * the clicked position back to an item and passes it to the Listener.
 */
package ru.fenrivex.physical.ui.main.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;

/**
 * The side drawer's list: the customer picker on top (when given), then the drawer items with
 * their badges.
 */
public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onDrawerItemClick(DrawerItem item);
    }

    /**
     * Only position 0 can be TYPE_HEADER, and only when a header view was given.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The adapter keeps its own list, so the list passed to setItems is copied rather than kept.
     */
    private final List<DrawerItem> items = new ArrayList<>();
    private final View header;
    private final Listener listener;

    /**
     * @param header the view above the items, or null for none
     */
    public DrawerAdapter(View header, Listener listener) {
        this.header = header;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every row, so no row animations run.
     */
    public void setItems(List<DrawerItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself; changing it directly sends no notification.
     */
    public List<DrawerItem> getItems() {
        return items;
    }

    /** Puts the item right before the first item of the anchor type, or last without one. */
    public void addItem(DrawerItem item, DrawerItemType anchor) {
        // At most one item per type: adding a type already present does nothing.
        if (indexOf(item.getDrawerItemType()) >= 0) return;
        // With a header and items [A, B, C], anchoring on B's type inserts at index 1 and notifies
        // adapter position 2.
        int index = indexOf(anchor);
        if (index < 0) index = items.size();
        items.add(index, item);
        notifyItemInserted(index + headerCount());
    }

    public void removeItem(DrawerItemType type) {
        int index = indexOf(type);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index + headerCount());
        }
    }

    public void setCount(DrawerItemType type, int count) {
        int index = indexOf(type);
        // The change notice is sent only when the count really differs, so repeated equal counts
        // do not rebind the row.
        if (index >= 0 && items.get(index).getCount() != count) {
            items.get(index).setCount(count);
            notifyItemChanged(index + headerCount());
        }
    }

    /**
     * Linear search for the first item of the type; -1 when absent.
     */
    private int indexOf(DrawerItemType type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDrawerItemType() == type) return i;
        }
        return -1;
    }

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Uses the view passed to the constructor rather than inflating one.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
        ItemHolder holder = new ItemHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time, not bind time, because inserts and removals
            // shift rows; a holder without a position gives a negative value, which the range
            // check drops.
            int position = holder.getAdapterPosition() - headerCount();
            if (position >= 0 && position < items.size() && listener != null) {
                listener.onDrawerItemClick(items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders have nothing to bind.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(items.get(position - headerCount()));
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView imageIcon;
        private final TextView textTitle;
        private final TextView textCount;

        ItemHolder(View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            textTitle = itemView.findViewById(R.id.text_title);
            textCount = itemView.findViewById(R.id.text_count);
        }

        void bind(DrawerItem item) {
            imageIcon.setImageResource(item.getIcon());
            textTitle.setText(item.getTitle());
            // A count of zero or below hides the badge.
            if (item.getCount() > 0) {
                textCount.setText(String.valueOf(item.getCount()));
                textCount.setVisibility(View.VISIBLE);
            } else {
                textCount.setVisibility(View.GONE);
            }
        }
    }
}
