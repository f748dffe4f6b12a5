/*
 * Builds a horizontal row of equally wide cells, each an icon over a title of at most two lines. A
 * tapped cell is reported to the listener with its item and index. setItems replaces the whole row
 * on each call. An icon comes from a resource, or from a URL loaded through the injected Picasso
 * with that resource as placeholder and error image. Sizes are given in dp and converted by the
 * display density.
 */
package ru.fenrivex.physical.ui.main.payments.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.utils.Drawables;
import ru.isfront.api.model.Template;

/**
 * The strip of recently used customer templates on the payments tab: one cell per item, icon over
 * name. An icon URL is loaded over the icon resource, which stays as placeholder and fallback.
 */
public class RecentPaymentsView extends LinearLayout {

    public interface Listener {
        void onItemClick(Item item, int index);
    }

    /** One cell; an item without a template opens the list of all customer templates. */
    public static class Item {
        public final String title;
        @DrawableRes public final int iconRes;
        public final String iconUrl;
        public final Template template;

        public Item(String title, @DrawableRes int iconRes, String iconUrl, Template template) {
            this.title = title;
            this.iconRes = iconRes;
            this.iconUrl = iconUrl;
            this.template = template;
        }

        public Item(String title, @DrawableRes int iconRes) {
            this(title, iconRes, null, null);
        }
    }

    @Inject Picasso picasso;

    private final List<Item> items = new ArrayList<>();
    private Listener listener;

    public RecentPaymentsView(Context context) {
        super(context);
        App.injector().inject(this);
        setOrientation(HORIZONTAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The given list is copied, so later changes to it do not reach the view; each call drops all
     * cells and builds them anew. Width 0 with weight 1 splits the row equally, so four items get
     * a quarter each.
     */
    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        removeAllViews();
        for (int i = 0; i < this.items.size(); i++) {
            addView(createCell(this.items.get(i), i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private LinearLayout createCell(Item item, int index) {
        Context context = getContext();

        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(dp(4), dp(4), dp(4), dp(4));
        cell.setClickable(true);
        // item and index are captured per cell, while listener is read at click time, so a
        // listener set after setItems still receives clicks.
        cell.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item, index);
        });

        ImageView icon = new ImageView(context);
        // An icon resource of 0 means none was given. The default recent icon then serves as the
        // direct image, or as Picasso's placeholder and error image.
        int iconRes = item.iconRes != 0 ? item.iconRes : Drawables.getDefaultRecentIcon();
        if (TextUtils.isEmpty(item.iconUrl)) {
            icon.setImageResource(iconRes);
        } else {
            picasso.load(item.iconUrl).placeholder(iconRes).error(iconRes).into(icon);
        }
        cell.addView(icon, new LayoutParams(dp(48), dp(48)));

        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        cell.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        return cell;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(8) is 22 px and dp(48) is 132 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
