/*
 * Wraps the single-top GisGmp data screen Intent in an IntentResource and returns the Intent that
 * GisGmpReceiver builds around it, so a tap is routed through the receiver's Intent.
 */
package ru.fenrivex.physical.flavor;

import android.content.Context;
import android.content.Intent;

import ru.fenrivex.physical.ui.main.payments.gisgmp.GisGmpReceiver;
import ru.fenrivex.physical.ui.main.payments.gisgmp.GisgmpDataActivity;
import ru.fenrivex.physical.utils.IntentResource;

public class WakeIntent extends BaseWakeIntent {

    /**
     * The id argument is ignored; only wakeType reaches the data screen's Intent.
     */
    @Override
    public Intent getWakeIntent(Context context, long id, String wakeType) {
        Intent intent = GisgmpDataActivity.getStartIntent(context, wakeType);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return GisGmpReceiver.getStartIntent(context, new IntentResource(intent));
    }

    @Override
    public Intent getWakeIntent(Context context, long id, Boolean nag, String wakeType) {
        // Returns null for every input, so callers of this overload receive no Intent.
        return null;
    }
}
