/*
 * Keeps, in the shared preferences that Store provides, whether the offer to register for
 * notifications is turned off. The flag reads false until it is first set.
 */
package ru.fenrivex.physical.utils;

import android.content.Context;

/**
 * The app's Store: the shared settings plus the notification registration offer flag.
 */
public class AppStore extends Store {
    private static final String NTFS_REGISTRATION_OFFER_DISABLED = "ntfs_registration_offer_disabled";

    public AppStore(Context context) {
        super(context);
    }

    @Override
    public boolean isOfferNtfsRegistrationDisabled() {
        return getSharedPreferences().getBoolean(NTFS_REGISTRATION_OFFER_DISABLED, false);
    }

    @Override
    public void setNtfsRegistrationOfferDisabled(boolean disabled) {
        // apply() changes the in-memory value that the getter reads at once, and writes it to disk
        // in the background.
        getSharedPreferences().edit().putBoolean(NTFS_REGISTRATION_OFFER_DISABLED, disabled).apply();
    }
}
