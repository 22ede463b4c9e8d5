package com.bradaria.newsdkplay.services

data class TokenResult(var subject: String, // 新 AT
                       var newAccessToken: String, // 新 RT
                       var newRefreshToken: String, // 新 ST
                       var newServiceToken: String)
