package ru.fenrivex.physical.ui.main.settings.notifications;

/**
 * Flags combine FLAG_SMS (1) and FLAG_EMAIL (2), so 3 means both channels; flagsStr must be
 * refreshed separately whenever flags change.
 */
public class NtfsItem {

    /** Тип уведомления */
    public final String type;

    /** Название уведомления */
    public final String title;

    /** Флаговый способ оповещения */
    public int flags = 0;

    /** Текстовое представление флага */
    public String flagsStr;

    /** Флаг для SMS/Push-оповещений */
    public static final int FLAG_SMS = (1 << 0);

    /** Фалг для оповещения на email */
    public static final int FLAG_EMAIL = (1 << 1);

    public NtfsItem(String type, String title) {
        this.type = type;
        this.title = title;
    }
}
