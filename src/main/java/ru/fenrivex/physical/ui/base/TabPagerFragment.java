package ru.fenrivex.physical.ui.base;

import androidx.annotation.DrawableRes;

/**
 * A fragment shown as a page of a tabbed pager: the tab shows its title and icon.
 */
public interface TabPagerFragment {

    /** Implemented by {@link BaseFragment#getTitle()} unless the fragment overrides it. */
    String getTitle();

    @DrawableRes
    int getTabIconRes();
}
