package com.meldavik.bellefen.core.network.model.customer

import com.google.gson.annotations.SerializedName

/**
 * Asks for a password reset mail to the given address.
 */
class ForgotPasswordRequestModel(@field:SerializedName("email")
                                 private val email: String?)
