package ru.fenrivex.physical.google.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.service.SmsRetrieverStarter;

import timber.log.Timber;

/**
 * Starts the Play services SMS Retriever, which for the next five minutes delivers the bank's SMS
 * to the app without the SMS permission. A code found in it ("№12: 3456") goes to the
 * AuthCodeManager, like a code that arrives by push. Without Play services nothing is started.
 */
public class GoogleSmsRetrieverStarter implements SmsRetrieverStarter {
    private static final Pattern CODE = Pattern.compile("№\\s*(\\d+)\\s*:\\s*(\\S+)");

    private boolean receiverRegistered;

    @Override
    public void startSmsRetriever(Context context) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            Timber.d("startSmsRetriever: Google API not found");
            return;
        }
        registerReceiver(context.getApplicationContext());
        SmsRetriever.getClient(context)
                .startSmsRetriever()
                .addOnFailureListener(e -> Timber.w(e, "startSmsRetriever:"));
    }

    private synchronized void registerReceiver(Context appContext) {
        if (receiverRegistered) return;
        receiverRegistered = true;
        // The broadcast comes from Play services, another app, which must hold its own send
        // permission.
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(new SmsReceiver(), filter, SmsRetriever.SEND_PERMISSION, null,
                    Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(new SmsReceiver(), filter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    private static final class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) return;
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) return;
            String sms = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (sms == null) return;
            Matcher matcher = CODE.matcher(sms);
            if (matcher.find()) {
                App.core().getAuthCodeManager().post(matcher.group(2), matcher.group(1));
            }
        }
    }
}
