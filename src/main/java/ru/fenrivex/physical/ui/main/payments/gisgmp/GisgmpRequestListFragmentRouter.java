/*
 * Navigation for the request list: showCharges starts GisgmpChargeListActivity for the given
 * request id, using the hosting fragment's context.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;

public class GisgmpRequestListFragmentRouter extends AbstractRouter<GisgmpRequestListFragment> {

    public GisgmpRequestListFragmentRouter(GisgmpRequestListFragment host) {
        super(host);
    }

    void showCharges(Long requestId) {
        Intent intent = GisgmpChargeListActivity.getStartIntent(host.getContext(), requestId);
        host.startActivity(intent);
    }
}
