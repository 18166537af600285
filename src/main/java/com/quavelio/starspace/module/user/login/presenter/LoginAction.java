/*
 * Callbacks marking a login's start, end and failure.
 */
package com.quavelio.starspace.module.user.login.presenter;

public interface LoginAction {

    void onLoginStart();

    void onLoginEnd();

    void onLoginError();
}
