package com.bradaria.sdkplay.activity

import com.bradaria.newsdkplay.services.LocalStorageService

class SdkActivityManagerProxy(private val localStorageService: LocalStorageService) : SdkActivityManager {

    override fun finishAllActivity(state: Map<String, Any>) {
        ActivityManagerImpl.finishAllActivity()
        // Runs only after activities finish, so an exception there skips saving the state.
        localStorageService.saveStateMap(state)
    }
}
