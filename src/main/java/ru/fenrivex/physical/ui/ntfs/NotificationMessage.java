package ru.fenrivex.physical.ui.ntfs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A push message as kept in the notifications database.
 */
public class NotificationMessage {
    /**
     * Format of {@link #time}, as the push server sends it.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);

    /**
     * Local row id.
     */
    public int id;
    /**
     * Id given by the push server.
     */
    public long messageId;
    /**
     * Number of the one-time code the message carries, if any.
     */
    public int messageNumber;
    public String time;
    public String code;
    public String timeout;
    public String title;
    public String msgHtml;
    public String layout;
    public String tickerText;
    public boolean unread;
    public String type;
}
