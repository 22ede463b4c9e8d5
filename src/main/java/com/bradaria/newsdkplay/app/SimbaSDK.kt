/*
 * Exposes the shared SDKServicesManager instance to callers as a SimbaSdkAPI.
 */
package com.bradaria.newsdkplay.app

class SimbaSDK {

    constructor()

    companion object {

        private val sdkServicesManager = SDKServicesManager.instance

        @JvmStatic
        val simbaSdkAPI: SimbaSdkAPI = sdkServicesManager

    }
}
