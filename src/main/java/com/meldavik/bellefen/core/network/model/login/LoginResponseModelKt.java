/*
 * Declares an empty final class with no fields or methods.
 */
package com.meldavik.bellefen.core.network.model.login;

public final class LoginResponseModelKt {
}
