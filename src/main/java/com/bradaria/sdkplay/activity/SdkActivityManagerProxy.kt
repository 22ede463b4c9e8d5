package com.bradaria.sdkplay.activity

import com.bradaria.newsdkplay.services.LocalStorageService

class SdkActivityManagerProxy(private val localStorageService: LocalStorageService) : SdkActivityManager {

    override fun finishAllActivity(map: Map<String, Any>) {
        ActivityManagerImpl.finishAllActivity()
        // Runs only after activities finish, so an exception there skips saving the map.
        localStorageService.saveStateMap(map)
    }
}
