/*
 * Declares one call that finishes activities given a string-keyed map.
 */
package com.bradaria.sdkplay.activity

interface SdkActivityManager {

    fun finishAllActivity(state: Map<String, Any>)
}
