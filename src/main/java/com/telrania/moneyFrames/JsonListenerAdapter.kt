/*
 * Wraps a Kotlin lambda as a JsonListener, so each fetched JSONObject is passed straight to that
 * function.
 */
package com.telrania.moneyFrames

import com.telrania.moneyFrames.interfaces.JsonListener

import org.json.JSONObject

internal class JsonListenerAdapter(private val function: (JSONObject) -> Unit) : JsonListener {

    override fun onJsonFetched(json: JSONObject) = function(json)

}
