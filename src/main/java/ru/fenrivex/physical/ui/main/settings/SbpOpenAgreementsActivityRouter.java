package ru.fenrivex.physical.ui.main.settings;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.utils.content.ExternalResource;

/**
 * Hands an external resource to the next screen, depending on whether a session is active.
 */
public class SbpOpenAgreementsActivityRouter extends AbstractRouter<SbpOpenAgreementsActivity> {

    public SbpOpenAgreementsActivityRouter(SbpOpenAgreementsActivity host) {
        super(host);
    }

    void fireAction(ExternalResource resource) {
        Intent i = MainActivity.getStartIntent(host, resource);
        host.startActivity(i);
    }

    void fireApplication(ExternalResource resource){
        Intent i = InfoActivity.getStartIntent(host, resource);
        host.startActivity(i);
    }
}
