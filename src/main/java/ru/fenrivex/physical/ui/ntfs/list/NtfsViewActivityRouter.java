package ru.fenrivex.physical.ui.ntfs.list;

import android.app.Activity;

import ru.fenrivex.physical.ui.base.AbstractRouter;

/**
 * Navigation from a single notification.
 */
class NtfsViewActivityRouter extends AbstractRouter<NtfsViewActivity> {

    NtfsViewActivityRouter(NtfsViewActivity host) {
        super(host);
    }

    /** The caller learns of the deletion through RESULT_OK; the screen closes. */
    void onMessageDeleted() {
        host.setResult(Activity.RESULT_OK);
        host.finish();
    }
}
