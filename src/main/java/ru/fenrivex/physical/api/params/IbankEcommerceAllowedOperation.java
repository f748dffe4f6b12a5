/*
 * Holds a set-valued setting of allowed operation names and answers whether a given name is in it.
 * The twelve public constants are the known names. All twelve are copied into a static set, and
 * defaultValue returns that set. isAllowed checks a name against whatever value() yields.
 */
package ru.fenrivex.physical.api.params;

import java.util.HashSet;
import java.util.Set;

import ru.isfront.api.params.ParamName;
import ru.isfront.api.params.SetIsFrontParam;

@ParamName("ibank.ecommerce.allowed_operation")
public class IbankEcommerceAllowedOperation extends SetIsFrontParam<String> {

    public static final String ACCOUNT_TRANSFER = "AccountTransfer";
    public static final String CARD_SAVE = "cardSave";
    public static final String CARD_TRANSFER = "CardTransfer";
    public static final String CURRENCY_EXCHANGE_REQUEST = "CurrencyExchangeRequest";
    public static final String DEPOSIT_OPENING_PETITION = "DepositOpeningPetition";
    public static final String LOAN_TRANSFER = "LoanTransfer";
    public static final String LOMBARD = "Lombard";
    public static final String MOBILE_CARD_TRANSFER = "MobileCardTransfer";
    public static final String OMS = "OMS";
    public static final String PAYMENT_ORDER = "PaymentOrder";
    public static final String PAYMENT_SERVICE = "PaymentService";
    public static final String PERIODIC_PAYMENT_PETITION = "PeriodicPaymentPetition";

    /**
     * Filled once by the static block below with all twelve names, so the initial capacity of 12
     * matches its final size.
     */
    public static final Set<String> DEFAULT = new HashSet<>(12);

    static {
        DEFAULT.add(PAYMENT_ORDER);
        DEFAULT.add(ACCOUNT_TRANSFER);
        DEFAULT.add(LOAN_TRANSFER);
        DEFAULT.add(CARD_TRANSFER);
        DEFAULT.add(PERIODIC_PAYMENT_PETITION);
        DEFAULT.add(PAYMENT_SERVICE);
        DEFAULT.add(LOMBARD);
        DEFAULT.add(DEPOSIT_OPENING_PETITION);
        DEFAULT.add(CURRENCY_EXCHANGE_REQUEST);
        DEFAULT.add(OMS);
        DEFAULT.add(CARD_SAVE);
        DEFAULT.add(MOBILE_CARD_TRANSFER);
    }

    /**
     * Returns the shared static instance itself, so any change a caller makes to it is seen by
     * every later call.
     */
    @Override
    public Set<String> defaultValue() {
        return DEFAULT;
    }

    /**
     * Looks the name up with the set's contains. With string equality, "CardSave" would not match
     * CARD_SAVE, whose value is "cardSave".
     */
    public boolean isAllowed(String operation) {
        return value().contains(operation);
    }
}
