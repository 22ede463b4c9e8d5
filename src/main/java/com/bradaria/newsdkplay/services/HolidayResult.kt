/*
 * Holds holidayCheck's result: the server's is_legal flag.
 */
package com.bradaria.newsdkplay.services

data class HolidayResult(var isLegal: Boolean)
