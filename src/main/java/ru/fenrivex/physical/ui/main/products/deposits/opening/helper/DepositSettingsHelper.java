package ru.fenrivex.physical.ui.main.products.deposits.opening.helper;

import android.content.Context;

/**
 * Entry points to deposit opening that need no screen of their own.
 */
public final class DepositSettingsHelper {

    private DepositSettingsHelper() {
    }

    /**
     * Opens the petition for a metal (OMS) account: a progress dialog loads the metal deposit's
     * settings, then the opening petition starts.
     */
    public static void openMetalAccount(Context context) {
        new OpenDepositDialog(context).openMetalAccount();
    }
}
