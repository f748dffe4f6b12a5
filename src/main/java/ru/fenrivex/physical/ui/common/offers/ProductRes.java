package ru.fenrivex.physical.ui.common.offers;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Art of one offer card: its icon, an optional picture (0 for none) and the two colours of its
 * background gradient.
 */
class ProductRes {

    @DrawableRes final int icon;
    @DrawableRes final int picture;
    @ColorRes final int bgStart;
    @ColorRes final int bgEnd;

    ProductRes(@DrawableRes int icon, @DrawableRes int picture, @ColorRes int bgStart, @ColorRes int bgEnd) {
        this.icon = icon;
        this.picture = picture;
        this.bgStart = bgStart;
        this.bgEnd = bgEnd;
    }
}
