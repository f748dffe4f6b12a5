package ru.fenrivex.physical.ui.ntfs.register;

/**
 * The push notification settings of this installation: whether push is on, the key shared with
 * the push server (hex) and its hash (the device id on that server), and whether the offer to
 * register for notifications is still shown.
 */
public interface NtfsStore {

    String getInstallId();

    boolean isPushServiceEnabled();

    void setPushServiceEnabled(boolean value);

    String getPushKeyHex();

    void setPushKeyHex(String keyHex);

    String getPushKeyHash();

    void setPushKeyHash(String keyHash);

    boolean isOfferNtfsRegistrationDisabled();

    void setNtfsRegistrationOfferDisabled(boolean disabled);
}
