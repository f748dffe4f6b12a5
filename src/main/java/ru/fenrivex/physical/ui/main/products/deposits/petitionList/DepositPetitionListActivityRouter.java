/*
 * Opens the detail view for a tapped petition: the opening view when isOpenDeposit is true,
 * otherwise the closing view. Both are keyed by the petition id and started from the host
 * activity.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.content.Context;
import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;

class DepositPetitionListActivityRouter extends AbstractRouter<DepositPetitionListActivity> {

    DepositPetitionListActivityRouter(DepositPetitionListActivity activity) {
        super(activity);
    }

    void viewDepositPetition(Context context, Long id, boolean isOpenDeposit) {
        Intent intent;
        if (isOpenDeposit) {
            intent = OpenDepositViewActivity.getStartIntent(context, id);
        } else {
            intent = CloseDepositViewActivity.getStartIntent(context, id);
        }
        host.startActivity(intent);
    }
}
