/*
 * Feeds the banner carousel one full-width, fixed-height, center-cropped picture per item.
 * setItems replaces its own copy of the items, and each bind loads the item's image through the
 * injected Picasso into the row's ImageView. A click reports the item at the holder's current
 * position back to the listener.
 */
package ru.fenrivex.physical.ui.main.products.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;

/**
 * One picture per banner, each as wide as the carousel. Pictures load through Picasso; the
 * banner's placeholder shows until then (or for good when loading fails).
 */
public class BannerListAdapter extends RecyclerView.Adapter<BannerListAdapter.Holder> {

    interface Listener {
        void onBannerClick(BannerListView.Item item);
    }

    /**
     * Set in the constructor by the injector, before any row can be bound.
     */
    @Inject Picasso picasso;

    private final Listener listener;
    /**
     * The adapter keeps its own list, so later changes to the caller's list do not reach it until
     * setItems is called again.
     */
    private final List<BannerListView.Item> items = new ArrayList<>();

    BannerListAdapter(Listener listener) {
        App.injector().inject(this);
        this.listener = listener;
    }

    void setItems(List<BannerListView.Item> items) {
        this.items.clear();
        // A null list clears the carousel. Every change redraws all rows with
        // notifyDataSetChanged.
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.banner_height)));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Holder holder = new Holder(image);
        // The position is read when the click happens, not when the holder is created, because a
        // holder is reused for other rows.
        image.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to a row, for example during a data
            // change, so the click is ignored.
            if (position != RecyclerView.NO_POSITION) {
                listener.onBannerClick(items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BannerListView.Item item = items.get(position);
        // The same placeholder serves while loading and on failure. fit and centerCrop scale the
        // image to the row's fixed height and full width.
        picasso.load(item.imageLink)
                .placeholder(item.placeholder)
                .error(item.placeholder)
                .fit()
                .centerCrop()
                .into(holder.image);
    }

    /**
     * Holds the row's only view, which is the ImageView itself.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
