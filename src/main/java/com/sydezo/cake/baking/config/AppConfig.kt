/*
 * Gives the server base URL from the cake.baseUrl system property, falling back to a fixed
 * default.
 */
package com.sydezo.cake.baking.config

/**
 * The recipe server's address: the stand-in on this machine unless -Dcake.baseUrl names another.
 */
object AppConfig {
    fun getBaseUrl(): String = System.getProperty("cake.baseUrl", "http://localhost:8089/")
}
