/*
 * Converts deposit petition data and settings responses into forms the screens use. It builds
 * Bundles of extras for reopening open-deposit and close-deposit petition forms, a DepositSettings
 * model, a display label for a petition state, and a state adjustment for history items. The
 * Bundle methods read from a map keyed by the FIELD_ constants and copy only non-empty values,
 * often under different extra keys; for example, account is written as payer.
 */
package ru.fenrivex.physical.ui.main.products.deposits;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import ru.isfront.api.model.DepositSettings;
import ru.isfront.apijson.deposit.http.response.DepositSettingsResponse;
import ru.isfront.apijson.petitions.http.dto.CustomDocumentField;
import ru.isfront.apijson.petitions.http.dto.DocumentState;
import ru.isfront.apijson.petitions.http.dto.PetitionHistoryUniversal;

public final class DepositUtils {

    /**
     * These are the keys read from the petition field map; the Bundle keys written are separate
     * literals.
     */
    public static final String FIELD_OPEN_DEPOSIT_CURRENCY = "currency";
    public static final String FIELD_OPEN_DEPOSIT_TERM ="term";
    public static final String FIELD_OPEN_DEPOSIT_AMOUNT = "amount";
    public static final String FIELD_OPEN_DEPOSIT_ACCOUNT = "account";
    public static final String FIELD_OPEN_DEPOSIT_PERCENT_MANAGEABLE = "percentManageable";
    // used only when percentManageable is set
    public static final String FIELD_OPEN_DEPOSIT_ACCOUNT_PERCENT ="accountPercent";
    public static final String FIELD_OPEN_DEPOSIT_CAPITAL_MANAGEABLE = "capitalManageable";
    // used only when capitalManageable is set
    public static final String FIELD_OPEN_DEPOSIT_ACCOUNT_CAPITAL ="accountCapital";


    public static final String FIELD_CLOSE_DEPOSIT_FEE = "feeAmount";

    /**
     * Map values may be of any type and are turned into text with toString. A missing or empty
     * value leaves its extra absent, so an amount of 5000 yields an amount extra of "5000", while
     * an empty term yields no terms extra.
     */
    public static Bundle getBundleFromPetitionInfoOpenDeposit(LinkedHashMap<String, Object> response, DepositSettingsResponse depositSettingsResponse) {

        Bundle extras = new Bundle();

        String currency = response.get(FIELD_OPEN_DEPOSIT_CURRENCY) != null ? response.get(FIELD_OPEN_DEPOSIT_CURRENCY).toString() : null;
        if (!TextUtils.isEmpty(currency)) {
            extras.putString("currency", currency);
        }

        String term = response.get(FIELD_OPEN_DEPOSIT_TERM) != null ? response.get(FIELD_OPEN_DEPOSIT_TERM).toString() : null;
        if (!TextUtils.isEmpty(term)) {
            extras.putString("terms", term);
        }

        // depositSettingsResponse must be non-null, and method_percent is taken from the settings
        // rather than from the map.
        String method =  depositSettingsResponse.methodPercent;
        if (!TextUtils.isEmpty(method)) {
            extras.putString("method_percent", method);
        }

        try {
            String amount = response.get(FIELD_OPEN_DEPOSIT_AMOUNT) != null ? response.get(FIELD_OPEN_DEPOSIT_AMOUNT).toString() : null;
            if (!TextUtils.isEmpty(amount)) {
                extras.putString("amount", amount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String account = response.get(FIELD_OPEN_DEPOSIT_ACCOUNT) != null ? response.get(FIELD_OPEN_DEPOSIT_ACCOUNT).toString() : null;
        if (!TextUtils.isEmpty(account)) {
            extras.putString("payer", account);
        }
        // Any non-empty value of the flag, whatever it reads, lets accountPercent be copied as
        // send_procent_to; the flag itself is not copied.
        String percentManageable = response.get(FIELD_OPEN_DEPOSIT_PERCENT_MANAGEABLE) != null ? response.get(FIELD_OPEN_DEPOSIT_PERCENT_MANAGEABLE).toString() : null;
        if (!TextUtils.isEmpty(percentManageable)) {
            String accountPercent = response.get(FIELD_OPEN_DEPOSIT_ACCOUNT_PERCENT) != null ? response.get(FIELD_OPEN_DEPOSIT_ACCOUNT_PERCENT).toString() : null;
            if (!TextUtils.isEmpty(accountPercent)) {
                extras.putString("send_procent_to", accountPercent);
            }
        }

        // This follows the same rule as the percent block: a non-empty capitalManageable lets
        // accountCapital be copied as capitalPayee.
        String capitalManageable = response.get(FIELD_OPEN_DEPOSIT_CAPITAL_MANAGEABLE) != null ? response.get(FIELD_OPEN_DEPOSIT_CAPITAL_MANAGEABLE).toString() : null;
        if (!TextUtils.isEmpty(capitalManageable)) {
            String accountCapital = response.get(FIELD_OPEN_DEPOSIT_ACCOUNT_CAPITAL) != null ? response.get(FIELD_OPEN_DEPOSIT_ACCOUNT_CAPITAL).toString() : null;
            if (!TextUtils.isEmpty(accountCapital)) {
                extras.putString("capitalPayee", accountCapital);
            }
        }

        return extras;
    }

    /**
     * Here values are cast to CustomDocumentField, so a map holding another type under these keys
     * throws ClassCastException. The account value is written under two extra keys.
     */
    public static Bundle getBundleFromPetitionInfoCloseDeposit(LinkedHashMap<String, Object> response) {

        Bundle extras = new Bundle();

        CustomDocumentField account = response.get(FIELD_OPEN_DEPOSIT_ACCOUNT) != null ? (CustomDocumentField) response.get(FIELD_OPEN_DEPOSIT_ACCOUNT) : null;
        if (account != null) {
            extras.putString("account", account.value);
            extras.putString("deposit_account_number", account.value);
        }

        CustomDocumentField account1 = response.get("account1") != null ? (CustomDocumentField) response.get("account1") : null;
        if (account1 != null) {
            extras.putString("account1", account1.value);
        }
        return extras;
    }


    public static DepositSettings getDepositSettingFromJsonResponse(DepositSettingsResponse settingsResponse) {

        final DepositSettings depositSetting = new DepositSettings();


        // id, minAmount and currencyList are dereferenced without checks, so each must be present
        // in the response.
        depositSetting.id = settingsResponse.id.toString();
        depositSetting.minAmount = settingsResponse.minAmount.doubleValue();
        depositSetting.name = settingsResponse.name;

        depositSetting.percentManageable = settingsResponse.percentManageable;
        depositSetting.capitalManageable = settingsResponse.capitalManageable;
        depositSetting.termless = settingsResponse.isTermless;
        depositSetting.terms = new DepositSettings.Terms();

        // termData is cast to a Gson LinkedTreeMap, and its values become terms.discret in
        // insertion order. A cast failure is caught and printed, which leaves discret unset while
        // terms stays non-null.
        try {
            if (settingsResponse.termData != null) {
                LinkedTreeMap<String, HashMap<String, String>> termData = (LinkedTreeMap<String, HashMap<String, String>>) settingsResponse.termData;
                depositSetting.terms.discret = new ArrayList(termData.values());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        depositSetting.methodPercent = settingsResponse.methodPercent;
        // The list is split on commas without trimming: "RUB,USD" gives RUB and USD, while "RUB,
        // USD" gives RUB and " USD".
        depositSetting.currencies = Arrays.asList(settingsResponse.currencyList.split(","));

        return depositSetting;
    }

    /**
     * Maps five raw petition states to Russian display labels. An unknown state returns null, and
     * a null state throws NullPointerException from the string switch.
     */
    public static String getDepositPetitionStateDescription(String state) {
        String stateName = null;
        switch (state) {
            case "draft":
                stateName = "Принят";
                break;
            case "editable":
                stateName = "Создан";
                break;
            case "rejected":
                stateName = "Отказан";
                break;
            case "accepted":
                stateName = "Отправлен в банк";
                break;
            case "processed":
                stateName = "Обработано";
                break;
        }
        return stateName;
    }

    /**
     * Mutates and returns the same item: accepted and draft states both become processed, and
     * every other state is left as it is.
     */
    public static PetitionHistoryUniversal changeStateToProcessed(PetitionHistoryUniversal item) {
        if (DocumentState.ACCEPTED.equals(item.state)
                || DocumentState.DRAFT.equals(item.state)) {
            item.state = DocumentState.PROCESSED;
        }
        return item;
    }

}
