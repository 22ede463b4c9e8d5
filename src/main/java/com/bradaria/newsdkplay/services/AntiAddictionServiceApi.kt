/*
 * Names the endpoint keys looked up in the urls map.
 */
package com.bradaria.newsdkplay.services

enum class AntiAddictionServiceApi { RealNameAuthStatus, RealNameAuth, HolidayCheck }
