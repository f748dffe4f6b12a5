/*
 * Shows history entries as rows and reports taps on them to a listener. setItems replaces the
 * adapter's own copy of the list and redraws every row. Each row binds the sent date, the comment
 * when there is one, and a Picasso thumbnail. Picasso is injected in the constructor, so it is set
 * before any row is bound.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.photodesk.InvoicePhotoModel;
import ru.fenrivex.physical.utils.Format;

/**
 * Rows of the photodesk history: a thumbnail of the photo, its comment and when it was sent.
 */
public class PhotodeskHistoryAdapter extends RecyclerView.Adapter<PhotodeskHistoryAdapter.ViewHolder> {

    public interface Listener {
        void onItemClick(InvoicePhotoModel item);
    }

    @Inject Picasso picasso;

    private final LayoutInflater inflater;
    /**
     * An owned copy: changes made to the list passed to setItems after the call do not show here.
     */
    private final List<InvoicePhotoModel> items = new ArrayList<>();
    /**
     * Null until setListener is called; taps made before that are ignored.
     */
    private Listener listener;

    public PhotodeskHistoryAdapter(Context context) {
        App.injector().inject(this);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setItems(List<InvoicePhotoModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photodesk_history, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener is set per holder, not per bind. It looks up the position at tap time, so a
        // recycled row reports the item it currently shows. NO_POSITION is returned while a row is
        // being removed or before layout, and such taps are dropped.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvoicePhotoModel item = items.get(position);
        // date holds epoch milliseconds, the same value as the database's date column.
        holder.textDate.setText(Format.FORMAT_STANDARD_DATETIME.format(new Date(item.date)));
        holder.textComment.setText(item.comment);
        // A null or empty comment hides its view rather than showing a blank line.
        holder.textComment.setVisibility(TextUtils.isEmpty(item.comment) ? View.GONE : View.VISIBLE);
        // centerCrop needs a target size, given here as a square with payment_icon_size on each
        // side.
        picasso.load(item.uri)
                .resizeDimen(R.dimen.payment_icon_size, R.dimen.payment_icon_size)
                .centerCrop()
                .into(holder.imagePhoto);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imagePhoto;
        final TextView textDate;
        final TextView textComment;

        ViewHolder(View view) {
            super(view);
            imagePhoto = view.findViewById(R.id.image_photo);
            textDate = view.findViewById(R.id.text_date);
            textComment = view.findViewById(R.id.text_comment);
        }
    }
}
