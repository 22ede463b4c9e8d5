/*
 * Opens the debug tool screen from any activity by starting DebugToolActivity with an explicit
 * intent.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import com.bradaria.sdkplay.activity.DebugToolActivity

class DebugToolService {

    fun showDebugTool(activity: Activity) {
        val intent = Intent()
        intent.setClass(activity, DebugToolActivity::class.java)
        activity.startActivity(intent)
    }
}
