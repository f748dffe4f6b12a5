/*
 * Reserves space for a divider under each list item and draws it there. getItemOffsets adds the
 * divider's intrinsic height below every item except the last, and onDraw paints the divider into
 * that gap across the padded width. Both use isLast, so the gaps and the lines always match.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

/**
 * Draws a thin line (divider_list_1dp) under each item of a vertical list except the last one.
 */
public class ItemSeparatorDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public ItemSeparatorDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.divider_list_1dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isLast(view, parent, state)) {
            // For a divider 1 px tall, each non-last item gets 1 px of extra space below it.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // The offset is cleared explicitly because outRect may still hold values from an
            // earlier item.
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        // The line starts and ends inside the list's horizontal padding.
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Only attached children are visited, so lines are drawn for visible items alone.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) continue;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Follows the item while it moves (translationY), so the line stays under it.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // For 5 items, position 4 is last. A view without an adapter position (NO_POSITION) is
        // also treated as last, so it gets neither a gap nor a line.
        final int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
