package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.templates.models.CustomerNotificationsModel;
import ru.fenrivex.physical.ui.main.settings.notifications.NtfsUtils;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Settings;
import ru.isfront.apijson.JsonApi;

import rx.Subscription;

/**
 * Presenter of the customer's notification settings. The current settings are the petition
 * "customerNf_schema" as the server gives it without a petition id: its fields "sms", "email",
 * "push" and "userCanEdit" each map a notification type to true or false. They are listed as the
 * settings screen lists them (NtfsUtils.settingsToItems).
 */
public class CustomerNotificationsPresenter extends JsonPetitionPresenter<CustomerNotificationsFragment, CustomerNotificationsModel> {

    @Inject
    public CustomerNotificationsPresenter(IsFrontApi api, Session session, JsonApi jsonApi) {
        super(api, session, jsonApi);
    }

    public Subscription loadTemplate(final Bundle defaultValues) {
        return loadPetition(CustomerNotificationsModel.PETITION_CODE, info -> {
            final Settings settings = new Settings();
            if (info.fields != null) {
                settings.sms = items(info.fields.get("sms"));
                settings.email = items(info.fields.get("email"));
                settings.push = items(info.fields.get("push"));
                settings.userCanEdit = items(info.fields.get("userCanEdit"));
            }
            final CustomerNotificationsModel.Builder builder = new CustomerNotificationsModel.Builder(getViewContext());
            builder.putDefaultValues(defaultValues);
            builder.setItems(NtfsUtils.settingsToItems(settings));
            return builder.build();
        });
    }

    /**
     * A JSON object of type to flag as settings items; anything else gives null (no such list).
     */
    static List<Settings.Item> items(Object value) {
        if (!(value instanceof Map)) {
            return null;
        }
        final List<Settings.Item> items = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            final Settings.Item item = new Settings.Item();
            item.type = String.valueOf(entry.getKey());
            item.enabled = flag(entry.getValue());
            items.add(item);
        }
        return items;
    }

    /**
     * true for Boolean true and for the text "true" in any case.
     */
    static boolean flag(Object value) {
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
