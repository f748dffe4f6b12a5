package ru.fenrivex.physical.ui.ntfs.register;

/**
 * An offer to register this device for the bank's push notifications, shown however the
 * implementation likes (NtfsOfferDialog shows a dialog).
 */
public interface NtfsRegistrationOffer {

    /** Shows the offer. */
    void invoke();
}
