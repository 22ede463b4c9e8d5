/*
 * Mutable record of a user's identity, login source and SDK tokens.
 */
package com.bradaria.newsdkplay.services

data class UserResult(
    var userId: String,
    var subject: String,
    var loginSource: String,
    var sdkAccessToken: String,
    var sdkRefreshToken: String,
    var sdkServiceTokens: String)
