/*
 * Converts between the server Settings model and the NtfsItem rows shown on the notification
 * settings screen, and builds the dialog that edits one row's delivery flags. settingsToItems
 * merges the sms and email lists into one row per whitelisted type. The user then edits rows
 * through createDialog, which changes the item in place and calls back. itemsToSettings rebuilds
 * the sms, email and push lists from those rows. flagsToString makes the label stored in flagsStr,
 * and both the merge and the dialog use it.
 */
package ru.fenrivex.physical.ui.main.settings.notifications;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.fenrivex.physical.R;
import ru.isfront.api.model.Settings;

public class NtfsUtils {

    public interface DialogListener {
        void onFlagsChanged(NtfsItem item);
    }

    private static final String OPTION_SMS = "SMS/Push";

    private static final String OPTION_EMAIL = "E-mail";

    private static final String OPTION_NONE = "Отключено";

    /** Хэш-таблица названий полей настроек */
    private static final Map<String, String> SETTINGS_NAMES = new HashMap<String, String>() {{
        put("paymentAccepted", "Отправка документа в АБС");
        put("paymentProcessed", "Оплата/аннулирование оплаты документа");
        put("inpaymentProcessed", "Поступление/аннулирование поступления на счет");
        put("messageReceived", "Поступление ответа/сообщения из банка");
        put("payPacketActivated", "Активация пакета платежей");
        put("periodicPaymentProcessed", "Формирование платежа на основе заявления на периодический платеж");
        put("blockagesChanged", "Ввод в действие/аннулирование приостановлений");
        put("petitionProcessedAndRejected", "Исполнение/отказ заявления");
        put("logon", "Вход в систему");
        put("ipChanged", "Смена IP-адреса");
        put("gisGmpFine", "Уведомление о новых штрафах/задолженностях");
    }};

    /** Множество допустимых типов настроек */
    private static final Set<String> SETTINGS_WHITELIST;

    static {
        // Only these types become rows in settingsToItems; any other type sent by the server is
        // dropped there.
        SETTINGS_WHITELIST = new HashSet<>();
        SETTINGS_WHITELIST.add("paymentProcessed");
        SETTINGS_WHITELIST.add("inpaymentProcessed");
        SETTINGS_WHITELIST.add("messageReceived");
        SETTINGS_WHITELIST.add("petitionProcessedAndRejected");
        SETTINGS_WHITELIST.add("logon");
        SETTINGS_WHITELIST.add("ipChanged");
        SETTINGS_WHITELIST.add("gisGmpFine");
    }

    /**
     * Создает модель настроек на основе списка пунктов их отображения
     */
    public static Settings itemsToSettings(List<NtfsItem> dataset) {

        final Settings settings = new Settings();
        settings.email = new ArrayList<>();
        settings.sms = new ArrayList<>();
        settings.push = new ArrayList<>();

        // Each row adds exactly one entry to each of the three lists, so all three keep the row
        // order and the same length. Push has no bit of its own and copies the FLAG_SMS bit,
        // matching the single SMS/Push option. Example: flags 2 (email only) gives sms false,
        // email true, push false.
        for (NtfsItem it : dataset) {
            Settings.Item s;

            s = new Settings.Item();
            s.type = it.type;
            s.enabled = (it.flags & NtfsItem.FLAG_SMS) > 0;
            settings.sms.add(s);

            s = new Settings.Item();
            s.type = it.type;
            s.enabled = (it.flags & NtfsItem.FLAG_EMAIL) > 0;
            settings.email.add(s);

            s = new Settings.Item();
            s.type = it.type;
            s.enabled = (it.flags & NtfsItem.FLAG_SMS) > 0;
            settings.push.add(s);
        }

        return settings;
    }

    /**
     * Строит список пунктов для отображдения из модели настроек
     */
    public static List<NtfsItem> settingsToItems(Settings settings) {
        // The LinkedHashMap keyed by type keeps the order of the sms list and lets the email pass
        // find the row for a type; if a type repeats in sms, the later row replaces the earlier
        // one but keeps the first position.
        final Map<String, NtfsItem> map = new LinkedHashMap<>();
        NtfsItem item;

        if (settings.sms != null) {
            for (Settings.Item it : settings.sms) {

                // Фильтруем типы по поддерживаемыем в приложении
                if (!SETTINGS_WHITELIST.contains(it.type)) continue;

                item = new NtfsItem(it.type, SETTINGS_NAMES.get(it.type));
                // Rows are created only from the sms list, so a type that appears only in the
                // email list gets no row.
                item.flags = it.enabled ? NtfsItem.FLAG_SMS : 0;

                map.put(item.type, item);
            }
        }

        if (settings.email != null) {
            for (Settings.Item it : settings.email) {

                // Без фильтрации поддерживаемых типов настроек

                // Разбираем сервис с смс/пушам
                item = map.get(it.type);
                // Email entries only add a bit to rows already made from sms, which also limits
                // them to whitelisted types. Example: sms enabled plus email enabled gives flags 3
                // and the label "SMS/Push, E-mail".
                if (item != null) {
                    item.flags |= it.enabled ? NtfsItem.FLAG_EMAIL : 0;
                    item.flagsStr = flagsToString(item.flags);
                }
            }
        }

        if (settings.userCanEdit != null) {
            for (Settings.Item it : settings.userCanEdit) {

                // A type the user may not edit is removed from the rows, whatever its sms and
                // email state.
                if (!it.enabled) {
                    map.remove(it.type);
                }
            }
        }

        // The map values are copied into a new list in map order.
        return new ArrayList<>(map.values());
    }

    /**
     * Приватный конструктор класса
     */
    private NtfsUtils() { throw new AssertionError(); }

    // Создает диалог для установки способа оповещения для выбранного типа уведомления
    public static AlertDialog createDialog(Context context, NtfsItem target, DialogListener listener) {

        // The dialog has one checkbox per delivery way, each checked from the target's current
        // bits; nothing changes until OK is pressed, and Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Pervomay_AlertDialog);

        // Устанавливаем заголовок
        builder.setTitle(target.title);

        // Создаем контейнер для контента
        final LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int p = context.getResources().getDimensionPixelSize(R.dimen.screen_default_padding);
        list.setPadding(p, p, p, p);

        final CheckBox smsOption = new CheckBox(context);
        smsOption.setText(OPTION_SMS);
        smsOption.setChecked((target.flags & NtfsItem.FLAG_SMS) > 0);
        list.addView(smsOption);

        final CheckBox emailOption = new CheckBox(context);
        emailOption.setText(OPTION_EMAIL);
        emailOption.setChecked((target.flags & NtfsItem.FLAG_EMAIL) > 0);
        list.addView(emailOption);

        // Устанавливаем контент для диалога
        builder.setView(list);

        // Добавляем кнопку "Отмена"
        builder.setNegativeButton(R.string.cancel, null);

        // Добавляем кнопку "ОК"
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {

            // Flags are rebuilt from both checkboxes. The target is changed and the listener is
            // called only when the new value differs, so pressing OK with no change does not call
            // back.
            int flags = 0;
            flags |= smsOption.isChecked() ? NtfsItem.FLAG_SMS : 0;
            flags |= emailOption.isChecked() ? NtfsItem.FLAG_EMAIL : 0;

            // Сигнализируем о сменое флагов оповещения
            if (target.flags != flags) {
                target.flags = flags;
                target.flagsStr = flagsToString(flags);
                listener.onFlagsChanged(target);
            }
        });

        return builder.create();
    }

    /**
     * Строит текстовое представление для флагов способа отображения
     * @param flags Флаги
     * @return Текстовое представление флагов
     */
    public static String flagsToString(int flags) {

        // Joins the enabled option names with a comma, SMS/Push first: 1 gives "SMS/Push", 2 gives
        // "E-mail", 3 gives "SMS/Push, E-mail", and 0 gives "Отключено". Bits other than the two
        // flags are ignored.
        String result = "";

        // Включена отправка SMS
        result += (flags & NtfsItem.FLAG_SMS) > 0 ? OPTION_SMS : "";

        // Включена отправка сообщений на email
        if ((flags & NtfsItem.FLAG_EMAIL) > 0) {
            result += result.isEmpty() ? "" : ", ";
            result += OPTION_EMAIL;
        }

        if (result.isEmpty()) {
            result = OPTION_NONE;
        }

        return result;
    }
}
