package ru.fenrivex.physical.ui.main.products;

import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import ru.fenrivex.physical.documents.IDocumentSpec;

/**
 * A link row of the products list (e.g. "Открыть вклад" under the deposits): an icon and a title
 * that open a screen or a petition.
 */
final class LinkView {

    private LinkView() {
    }

    /**
     * What a link shows and opens. A click starts the petition of spec (when set) and the intent
     * (when set); without an intent it shows impossibleToOpen.
     */
    static class Data {
        @DrawableRes
        int imageLinkId;
        @StringRes
        int titleId;
        Intent intent;
        IDocumentSpec spec;
        String impossibleToOpen;
    }
}
