/*
 * Shows combo items as a two-line list and narrows them by a typed query. The constructor copies
 * the items into a list that is never changed afterwards. The shown list starts as that full list.
 * ItemFilter builds a new list of matching items from the full list and, on publish, swaps it into
 * the shown list and notifies the list view. filterDelayed posts queries to the main looper, so
 * only the last query typed within the delay is applied.
 */
package ru.fenrivex.physical.templates.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.isfront.api.model.TemplateControl.Item;

/**
 * List of combo items for the search dialog of {@link TCombo}. The item whose value equals the
 * selection key is marked with the selection text under its description (e.g. the payee's default
 * bank). {@link #filter} narrows the list to the items whose description or value contains the
 * query, ignoring case.
 */
public class SearchableAdapter extends BaseAdapter {

    /**
     * Delay before a query typed with {@link ItemFilter#filterDelayed} is applied, so fast typing
     * filters once.
     */
    static final long FILTER_DELAY_MS = 300;

    private final LayoutInflater inflater;
    private final List<Item> items;
    private final String selectionKey;
    private final String selectionText;

    private List<Item> shown;

    public final ItemFilter filter = new ItemFilter();

    public SearchableAdapter(Context context, List<Item> items, String selectionKey, String selectionText) {
        this.inflater = LayoutInflater.from(context);
        // Copied, so later changes to the caller's list do not change what the filter searches.
        this.items = new ArrayList<>(items);
        this.selectionKey = selectionKey;
        this.selectionText = selectionText;
        // With no filter applied, the shown list and the item list are the same object, so
        // getCount equals the number of items.
        this.shown = this.items;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Item getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current shown list, so the same item gets a different id
        // after filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null
                ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        Item item = getItem(position);
        TextView text1 = view.findViewById(android.R.id.text1);
        TextView text2 = view.findViewById(android.R.id.text2);
        text1.setText(item.description);
        // A row is marked only when the key is non-empty, equals the item's value and there is
        // text to show. For example, key "B1" marks only the item whose value is "B1".
        boolean marked = !TextUtils.isEmpty(selectionKey) && selectionKey.equals(item.value)
                && !TextUtils.isEmpty(selectionText);
        text2.setText(marked ? selectionText : null);
        // The second line is set on every call because convertView may be a recycled row that was
        // marked before. GONE collapses unmarked rows to one line.
        text2.setVisibility(marked ? View.VISIBLE : View.GONE);
        return view;
    }

    static boolean matches(Item item, String query) {
        if (TextUtils.isEmpty(query)) {
            return true;
        }
        // A query of only spaces passes the isEmpty check above but trims to "", which every
        // non-null description contains, so it matches every item except one whose description and
        // value are both null. For example, "  ab " becomes "ab" and matches the value "CAB".
        String q = query.trim().toLowerCase(Locale.getDefault());
        return (item.description != null && item.description.toLowerCase(Locale.getDefault()).contains(q))
                || (item.value != null && item.value.toLowerCase(Locale.getDefault()).contains(q));
    }

    public class ItemFilter extends Filter {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private String pending;
        /**
         * The runnable reads pending when it runs, so the newest query is applied.
         */
        private final Runnable apply = () -> filter(pending);

        /**
         * Applies the query after {@link #FILTER_DELAY_MS}; a newer query replaces a pending one.
         */
        public void filterDelayed(String query) {
            pending = query;
            // Cancels the earlier posting. Three letters typed within 300 ms therefore filter
            // once.
            handler.removeCallbacks(apply);
            handler.postDelayed(apply, FILTER_DELAY_MS);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint matches every item.
            String query = constraint == null ? null : constraint.toString();
            List<Item> result = new ArrayList<>();
            // Always searches the full list and not the shown list, so shortening the query brings
            // items back.
            for (Item item : items) {
                if (matches(item, query)) {
                    result.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shown = (List<Item>) results.values;
            notifyDataSetChanged();
        }
    }
}
