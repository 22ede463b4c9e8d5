package com.bradaria.newsdkplay.services

data class TokenResult(var subject: String,
                       var newAccessToken: String, // 新 AT
                       var newRefreshToken: String, // 新 RT
                       var newServiceToken: String) // 新 ST
