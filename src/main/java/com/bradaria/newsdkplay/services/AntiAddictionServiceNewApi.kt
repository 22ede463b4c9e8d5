/*
 * Names the keys of a second set of anti-addiction endpoints.
 */
package com.bradaria.newsdkplay.services

enum class AntiAddictionServiceNewApi { RealNameAuth, CheckRealNameAuth, Heartbeats }
