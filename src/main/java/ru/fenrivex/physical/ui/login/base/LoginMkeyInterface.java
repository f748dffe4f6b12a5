package ru.fenrivex.physical.ui.login.base;

/**
 * A login screen that can log in with the mobile key (PIN or fingerprint). The server may still
 * ask for a one-time code after the key is accepted.
 */
public interface LoginMkeyInterface extends LoginInterface {

    /** The server wants a one-time code before the login can be finished. */
    void onRequestCode();
}
