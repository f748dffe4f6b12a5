package ru.fenrivex.physical.ui.login.base;

import ru.fenrivex.physical.ui.base.PresenterView;

/**
 * A login screen as the login presenters see it: it is told when the login is complete.
 */
public interface LoginInterface extends PresenterView {

    /** The session is started and the customer data is loaded; the main screen may open. */
    void onLoginSuccess();
}
