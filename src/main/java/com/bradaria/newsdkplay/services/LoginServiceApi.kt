/*
 * Lists eight account operations as enum constants, from registration to guest binding.
 */
package com.bradaria.newsdkplay.services

enum class LoginServiceApi {
    Register,
    Login,
    RefreshToken,
    ChangePassword,
    SendVerifyCode,
    CheckVerifyCode,
    RebindPhone,
    BindGuestUser,
}
