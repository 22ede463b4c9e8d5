/*
 * Base class holding the base URL and named endpoint URLs for services.
 */
package com.bradaria.newsdkplay.services

open class RemoteService(val baseUrl: String, val urls: Map<String, String>) {

}
