/*
 * Navigation for the deposit-type screen. It puts the chosen currency into template arguments
 * under the key "currency". It then builds a deposit-opening petition document from the selected
 * settings and those arguments and starts the document screen from the host activity.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening;

import android.content.Intent;
import android.os.Bundle;

import ru.fenrivex.physical.documents.specs.DepositOpeningPetitionSpec;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.isfront.api.model.DepositSettings;

class DepositSettingsActivityRouter extends AbstractRouter<DepositSettingsActivity> {
    DepositSettingsActivityRouter(DepositSettingsActivity host) {
        super(host);
    }

    void createDepositPetition(DepositSettings settings, String currency) {
        Bundle args = new TemplateArgs()
                .putValue("currency", currency)
                .build();
        Intent intent = DocumentActivity.fromDocument(host, new DepositOpeningPetitionSpec().createDocument(settings, args));
        host.startActivity(intent);
    }
}
