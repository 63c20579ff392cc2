/*
 * Declares a final class with no fields or methods.
 */
package com.meldavik.bellefen.core.network.model.customer;

public final class ForgotPasswordResponseModel {}
