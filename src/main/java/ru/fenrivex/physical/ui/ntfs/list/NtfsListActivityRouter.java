/*
 * Starts NtfsViewActivity for a given message id on behalf of the NtfsListActivity passed in as
 * host.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;

class NtfsListActivityRouter extends AbstractRouter<NtfsListActivity> {

    NtfsListActivityRouter(NtfsListActivity host) {
        super(host);
    }

    void showNotification(Long messageId) {
        Intent intent = NtfsViewActivity.getStartIntent(host, messageId);
        host.startActivity(intent);
    }
}
