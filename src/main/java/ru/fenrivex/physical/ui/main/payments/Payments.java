package ru.fenrivex.physical.ui.main.payments;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.main.payments.views.RecentPaymentsView;
import ru.fenrivex.physical.utils.Drawables;
import ru.isfront.api.model.TemplateCategory;

import spike.utils.expandablelist.TagNode;

/**
 * Nodes of the payments list. Each node's tag is its view type in PaymentListAdapter: a header's
 * tag is also its bit in the stored expanded-headers flags (1, 4, 8); the recents strip and the
 * payment items take bits 16 and 17.
 */
class Payments {

    static final int HEADER_TRANSFERS = 1;
    static final int HEADER_PAYMENTS = 4;
    static final int HEADER_OTHER = 8;

    static final int ITEM_RECENTS = 1 << 16;
    static final int ITEM = 1 << 17;

    /** A collapsible section; its children are the {@link Item}s added to it. */
    static class Header extends TagNode<Integer> {
        CharSequence title;

        Header(int tag) {
            super(tag);
        }

        void addItem(String itemId, String title, Drawable icon) {
            insert(new Item(itemId, title, icon));
        }

        /** An item that opens a new document of the spec, titled and drawn as the spec says. */
        void addTransfer(Context context, IDocumentSpec spec) {
            Item item = new Item(null, spec.getDefaultTitle(context),
                    ContextCompat.getDrawable(context, spec.getDefaultTemplateIcon()));
            item.documentSpec = spec;
            insert(item);
        }

        /** An item that opens the bank's templates of the category. */
        void addTemplateCategory(Context context, TemplateCategory category) {
            insert(new Item(category.id, category.name,
                    ContextCompat.getDrawable(context, Drawables.getTemplateIcon(category))));
        }

        /** A header's place in the list depends only on its kind, which also keeps its row id. */
        @Override
        public int hashCode() {
            return getTag();
        }
    }

    /**
     * A payment entry: either a document spec to start, or an id (a special action such as "qr",
     * or a template category id).
     */
    static class Item extends TagNode<Integer> {
        final String itemId;
        final String title;
        final Drawable icon;
        IDocumentSpec documentSpec;

        Item(String itemId, String title, Drawable icon) {
            super(ITEM);
            this.itemId = itemId;
            this.title = title;
            this.icon = icon;
        }

        @Override
        public int hashCode() {
            String key = itemId != null ? itemId : documentSpec != null ? documentSpec.getClass().getName() : title;
            return key == null ? ITEM : key.hashCode();
        }
    }

    /** The strip of recently used customer templates at the top of the list. */
    static class RecentsItem extends TagNode<Integer> {
        final List<RecentPaymentsView.Item> items = new ArrayList<>();

        RecentsItem() {
            super(ITEM_RECENTS);
        }

        /** There is one strip per list. */
        @Override
        public int hashCode() {
            return ITEM_RECENTS;
        }
    }
}
