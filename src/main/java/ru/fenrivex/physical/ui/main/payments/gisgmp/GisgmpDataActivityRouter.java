package ru.fenrivex.physical.ui.main.payments.gisgmp;

import java.util.List;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.base.BaseActivity;

/**
 * Navigation from the charges search form: the UIN scanner and, after a search was started, the
 * list of search requests.
 */
class GisgmpDataActivityRouter extends AbstractRouter<GisgmpDataActivity> {

    private static final int REQUEST_CODE_SCAN_UIN = 41;

    GisgmpDataActivityRouter(GisgmpDataActivity host) {
        super(host);
    }

    /** uinFieldNames: names of the payment QR fields that may carry the UIN. */
    void scanUin(BaseActivity.OnActivityResultListener callback, List<String> uinFieldNames) {
        host.startActivityForResult(UinQrScanActivity.getStartIntent(host, uinFieldNames),
                REQUEST_CODE_SCAN_UIN, callback);
    }

    /** The new request heads the list. */
    void showRequests() {
        host.startActivity(GisgmpRequestListActivity.getStartIntent(host));
    }
}
