/*
 * Declares a class whose body has no fields or methods.
 */
package com.quavelio.starspace.module.user.login.presenter;

public class WebSessionLoginPresenter {
}
