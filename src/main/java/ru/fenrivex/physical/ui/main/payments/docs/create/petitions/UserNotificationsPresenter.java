/*
 * Shows the login and IP-change notification settings from the petition the server returns for the
 * model's petition code. loadTemplate's mapper reads four flag fields into a Settings object. Its
 * sms list and its email list each hold a logon item followed by an IP item.
 * NtfsUtils.settingsToItems turns that object into the model's items, and saving goes through the
 * inherited createPaymentRequest.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.templates.models.UserNotificationsModel;
import ru.fenrivex.physical.ui.main.settings.notifications.NtfsUtils;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Settings;
import ru.isfront.apijson.JsonApi;

import rx.Subscription;

/**
 * Presenter of the notifications about logins ("logon") and IP address changes ("ipChanged").
 * The current settings are the petition "userNf_schema" as the server gives it without a petition
 * id, with the flags the model sends back: smsLogon, emailLogon, smsIp, emailIp (push follows sms).
 */
public class UserNotificationsPresenter extends JsonPetitionPresenter<UserNotificationsFragment, UserNotificationsModel> {

    /**
     * Type strings of the items built here; each type appears once in the sms list and once in the
     * email list.
     */
    private static final String TYPE_LOGON = "logon";
    private static final String TYPE_IP = "ipChanged";

    @Inject
    public UserNotificationsPresenter(IsFrontApi api, Session session, JsonApi jsonApi) {
        super(api, session, jsonApi);
    }

    public Subscription loadTemplate(final Bundle defaultValues) {
        return loadPetition(UserNotificationsModel.PETITION_CODE, info -> {
            final Map<String, Object> fields = info.fields;
            final Settings settings = new Settings();
            settings.sms = new ArrayList<>();
            settings.email = new ArrayList<>();
            // With null fields both lists stay empty. Otherwise all four items are added even when
            // a flag key is absent, in which case flag receives null.
            if (fields != null) {
                add(settings.sms, TYPE_LOGON, fields.get("smsLogon"));
                add(settings.sms, TYPE_IP, fields.get("smsIp"));
                add(settings.email, TYPE_LOGON, fields.get("emailLogon"));
                add(settings.email, TYPE_IP, fields.get("emailIp"));
            }
            final UserNotificationsModel.Builder builder = new UserNotificationsModel.Builder(getViewContext());
            // Only the caller's defaultValues go into the bundle; the server's flags reach the
            // model solely through setItems.
            builder.putDefaultValues(defaultValues);
            builder.setItems(NtfsUtils.settingsToItems(settings));
            return builder.build();
        });
    }

    /**
     * Appends exactly one item to the list per call. CustomerNotificationsPresenter.flag decides
     * how the raw field value becomes enabled.
     */
    private static void add(List<Settings.Item> list, String type, Object flag) {
        final Settings.Item item = new Settings.Item();
        item.type = type;
        item.enabled = CustomerNotificationsPresenter.flag(flag);
        list.add(item);
    }
}
