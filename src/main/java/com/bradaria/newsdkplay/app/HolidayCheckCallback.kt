package com.bradaria.newsdkplay.app

import com.bradaria.newsdkplay.services.HolidayResult

/**
 * Success delivers a HolidayResult; failure gives only a code and a message.
 */
public interface HolidayCheckCallback {
    /**
     * Holiday check is ok
     */
    fun success(holidayResult: HolidayResult)

    /**
     * Holiday check is failed
     */
    fun fail(code: String, msg: String)
}
