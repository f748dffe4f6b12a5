/*
 * Shows a vertical summary block: an inflated header layout holding a total-balance text and a
 * circular chart, followed by one inflated row per finance item. Callers fill a Data with rows and
 * chart slices and pass it to setData, which removes the previous rows and slices and rebuilds
 * both. Each row view is paired with its Item in a Holder, and the holders are kept in a list so
 * clear removes exactly the rows it added and leaves the header layout in place.
 */
package ru.fenrivex.physical.ui.main.products;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.CircularChartView;
import ru.fenrivex.physical.utils.Format;

public class MyFinanceView extends LinearLayout {
    private final LayoutInflater inflater;
    private final CircularChartView graph;
    private final TextView textBalance;
    private final List<Holder> list = new ArrayList<>(0);
    /**
     * Data currently shown; it is null until the first setData call, and that first call always
     * renders.
     */
    private Data data;

    public MyFinanceView(Context context) {
        this(context, null);
    }

    public MyFinanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates the header layout straight into this view, so the chart and total balance come
        // first and item rows are appended below them.
        LayoutInflater.from(context).inflate(R.layout.item_product_my_finance, this, true);

        graph = (CircularChartView) findViewById(R.id.graph);
        textBalance = (TextView) findViewById(R.id.text_balance);
    }

    public void setData(Data data) {
        // Redraws only for the first Data, or for one whose updateFlag is set. The flag is cleared
        // right after, so binding the same Data again does nothing until a caller sets updateFlag
        // back to true. Once something is shown, a different Data whose flag is already false is
        // ignored.
        if(this.data == null || data.updateFlag){
            clear();
            this.data = data;
            this.data.updateFlag = false;

            textBalance.setText(this.data.totalBalance);

            View itemView;
            Holder holder;
            for(Item item: this.data.listItems) {
                // Inflated without attaching so it takes layout params from this LinearLayout,
                // then added explicitly after the existing children.
                itemView = inflater.inflate(R.layout.item_my_finance_entry, MyFinanceView.this, false);
                holder = new Holder(itemView, item);
                holder.textTitle.setText(item.title);
                holder.icon.setImageDrawable(item.icon);
                holder.textBalance.setText(item.balance);
                // The row view carries its Holder as tag, so the Holder, and through it the Item,
                // can be looked up from the view alone.
                holder.itemView.setTag(holder);
                this.addView(holder.itemView);
                this.list.add(holder);
            }
            graph.setSlices(this.data.graphData);
        }
    }

    private void clear() {
        // Removes each row view and its list entry in the same step through the iterator, which
        // avoids a concurrent modification error while walking the list.
        for (Iterator<Holder> iterator = list.listIterator(); iterator.hasNext();) {
            removeView(iterator.next().itemView);
            iterator.remove();
        }
        graph.removeAllSlices();
    }

    /**
     * Filled by code in this package before setData. The lists are final but mutable, listItems
     * sets the row order, and a new Data starts with updateFlag true so it renders on first use.
     */
    public static class Data{
        final List<Item> listItems;
        final List<CircularChartView.Slice> graphData;

        String totalBalance;

        boolean updateFlag;
        
        public Data(){
            listItems = new ArrayList<>(0);
            graphData = new ArrayList<>(0);
            updateFlag = true;
        }
    }

    public static class Item{
        String title;
        String balance;
        double amount = 0.0;
        Drawable icon;

        /**
         * Private, so only the nested subclasses below can create items, each fixing its own icon
         * and title resource.
         */
        private Item() {}
    }

    static class AccountItem extends Item {
        AccountItem(Context context, double amount, String currency) {
            super();
            this.icon = ContextCompat.getDrawable(context, R.drawable.ic_my_finance_account);
            this.title = context.getString(R.string.products_header_accounts);
            // amount is both formatted for display and kept as the raw value.
            this.balance = Format.amount(amount, currency);
            this.amount = amount;
        }
    }

    static class CardItem extends Item {
        CardItem(Context context, double amount, String currency) {
            super();
            this.icon =  ContextCompat.getDrawable(context, R.drawable.ic_my_finance_card);
            this.title = context.getString(R.string.products_header_cards);
            this.balance = Format.amount(amount, currency);
            this.amount = amount;
        }
    }

    static class DepositItem extends Item {
        DepositItem(Context context, double amount, String currency) {
            super();
            this.icon = ContextCompat.getDrawable(context, R.drawable.ic_my_finance_deposit);
            this.title = context.getString(R.string.products_header_deposits);
            this.balance = Format.amount(amount, currency);
            this.amount = amount;
        }
    }

    static class MetalItem extends Item {
        MetalItem(Context context, double amount, String currency) {
            super();
            this.icon = ContextCompat.getDrawable(context, R.drawable.ic_my_finance_metal);
            this.title = context.getString(R.string.products_header_metals);
            this.balance = Format.amount(amount, currency);
            this.amount = amount;
        }
    }

    private static class Holder{
        View itemView;
        ImageView icon;
        TextView textTitle;
        TextView textBalance;
        Item item;

        Holder(View itemView, Item item) {
            this.item = item;
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            textBalance = (TextView) itemView.findViewById(R.id.text_balance);
        }
    }
}
