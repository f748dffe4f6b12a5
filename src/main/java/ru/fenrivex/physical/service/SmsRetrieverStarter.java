package ru.fenrivex.physical.service;

import android.content.Context;

/**
 * Starts listening for the SMS with a one-time code, where the distribution can do so.
 */
public interface SmsRetrieverStarter {

    void startSmsRetriever(Context context);
}
