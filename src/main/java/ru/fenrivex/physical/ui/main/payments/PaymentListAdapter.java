/*
 * Shows an ExpandableList of payment entries in a RecyclerView, where each node's tag selects one
 * of three row kinds: section headers, plain payment items, or a recent-payments strip. Clicking a
 * header expands or collapses its section in the dataset, tells RecyclerView which rows appeared
 * or vanished, and then reports the header to the Listener. Item and recents clicks are forwarded
 * to the Listener unchanged. Click handlers look up their node in the shared dataset at click
 * time, using the holder's current position.
 */
package ru.fenrivex.physical.ui.main.payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.views.RecentPaymentsView;
import ru.fenrivex.physical.ui.widgets.ListHeaderView;

import spike.utils.expandablelist.ExpandableList;
import spike.utils.expandablelist.TagNode;

public class PaymentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private Listener listener;
    /**
     * Null until setDataset is called, and getItemCount reports zero rows until then.
     */
    private ExpandableList dataset;

    public PaymentListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Stable ids let RecyclerView track rows across the expand and collapse notifications; the
        // ids come from getItemId below.
        setHasStableIds(true);
    }

    /**
     * Replaces the whole list and redraws every row; partial changes are only signalled from the
     * header click handler.
     */
    public void setDataset(ExpandableList dataset) {
        this.dataset = dataset;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every node must be a TagNode whose tag is one of the Payments view-type constants; any
        // other tag makes onCreateViewHolder throw IllegalArgumentException.
        final TagNode node = (TagNode) dataset.get(position);
        return (int) node.getTag();
    }

    @Override
    public long getItemId(int position) {
        // The id is the node's hash code, so a row keeps its id only while its node's hashCode
        // stays the same.
        return dataset.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return dataset == null ? 0 : dataset.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        switch (viewType) {
            // header view types
            case Payments.HEADER_TRANSFERS:
            case Payments.HEADER_PAYMENTS:
            case Payments.HEADER_OTHER: {
                final HeaderViewHolder holder = new HeaderViewHolder(new ListHeaderView(
                        context,
                        ContextCompat.getColor(context, R.color.payments_header_accent),
                        ContextCompat.getColor(context, R.color.payments_header_accent_selected)
                ));
                holder.headerView.setOnClickListener(view -> {
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final Payments.Header node = (Payments.Header) dataset.get(position);

                    // The dataset changes first, then the notification covers the children just
                    // below the header. For example, a header at position 3 with four children
                    // removes positions 4 to 7 when it collapses, and expanding inserts them back
                    // there.
                    if (node.isExpanded()) {
                        final int removeCount = dataset.collapse(node);
                        notifyItemRangeRemoved(position + 1, removeCount);
                    } else {
                        final int insertCount = dataset.expand(node);
                        notifyItemRangeInserted(position + 1, insertCount);
                    }
                    // Rebinds the header itself so that its selected state follows isExpanded()
                    // after the toggle.
                    notifyItemChanged(position);

                    // The listener is told after the list has changed, so it sees the header's new
                    // expanded state.
                    if (listener != null) {
                        listener.onHeaderItemClick(node);
                    }
                });
                return holder;
            }

            case Payments.ITEM: {
                final View view = inflater.inflate(R.layout.item_payment, parent, false);
                final ItemViewHolder holder = new ItemViewHolder(view);
                view.setOnClickListener(view1 -> {
                    final int position = holder.getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        final Payments.Item item = (Payments.Item) dataset.get(position);
                        listener.onItemClick(view1, item);
                    }
                });
                return holder;
            }

            case Payments.ITEM_RECENTS: {
                final RecentPaymentsView view = new RecentPaymentsView(context);
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

                // Clicks inside the recents strip are forwarded per recent item, and the index the
                // view passes is dropped.
                view.setListener((item, index) -> {
                    if (listener != null) {
                        listener.onRecentsItemClick(item);
                    }
                });
                return new RecentsViewHolder(view);
            }

            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding switches on the same tag as creation, so the cast in each branch matches the
        // holder built in onCreateViewHolder; unknown types never reach here because creation
        // would already have thrown.
        final int viewType = getItemViewType(position);
        switch (viewType) {

            case Payments.ITEM_RECENTS: {
                final Payments.RecentsItem item = (Payments.RecentsItem) dataset.get(position);
                final RecentsViewHolder view = (RecentsViewHolder) holder;
                view.bind(item);
                break;
            }

            case Payments.HEADER_TRANSFERS:
            case Payments.HEADER_PAYMENTS:
            case Payments.HEADER_OTHER: {
                final Payments.Header item = (Payments.Header) dataset.get(position);
                final HeaderViewHolder view = (HeaderViewHolder) holder;
                view.headerView.setTitle(item.title);
                view.headerView.setSelected(item.isExpanded());
                break;
            }

            case Payments.ITEM: {
                final Payments.Item item = (Payments.Item) dataset.get(position);
                final ItemViewHolder view = (ItemViewHolder) holder;
                view.bind(item);
                break;
            }
        }
    }

    public interface Listener {
        void onRecentsItemClick(@NonNull RecentPaymentsView.Item item);

        void onHeaderItemClick(@NonNull Payments.Header item);

        void onItemClick(@NonNull View view, @NonNull Payments.Item item);
    }
}
