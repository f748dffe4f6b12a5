/*
 * Routes an external resource from SbpOpenAgreementsActivity to the next screen. It goes into
 * MainActivity for a user with an active session, or into InfoActivity otherwise, so the link is
 * carried to whichever screen comes next.
 */
package ru.fenrivex.physical.ui.main.settings;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.utils.content.ExternalResource;

public class SbpOpenAgreementsActivityRouter extends AbstractRouter<SbpOpenAgreementsActivity> {

    public SbpOpenAgreementsActivityRouter(SbpOpenAgreementsActivity host) {
        super(host);
    }

    void fireAction(ExternalResource resource) {
        host.startActivity(MainActivity.getStartIntent(host, resource));
    }

    void fireApplication(ExternalResource resource){
        host.startActivity(InfoActivity.getStartIntent(host, resource));
    }
}
