/*
 * Collects boolean, string and JsonObject values under string keys, then copies them into a new
 * Gson JsonObject on build. Each put returns the builder, so calls can be chained, and build can
 * be called more than once.
 */
package com.norletor.tool.common

import com.google.gson.JsonObject
import java.util.HashMap

class BodyBuilder(size: Int) {

    /**
     * A later put with the same key replaces the earlier value, and size only sets the map's
     * initial capacity. The JSON property order follows HashMap iteration order, not the order of
     * the put calls.
     */
    private val paramMap = HashMap<String, Any>(size)

    companion object {
        fun emptyBody(): JsonObject = JsonObject()
    }

    fun put(key: String, value: Boolean) = this.apply {
        this.paramMap[key] = value
    }

    fun put(key: String, value: String) = this.apply {
        this.paramMap[key] = value
    }

    fun put(key: String, value: JsonObject) = this.apply {
        this.paramMap[key] = value
    }

    fun build(): JsonObject = JsonObject().apply {
        this@BodyBuilder.paramMap.forEach {
            when (it.value) {
                is Boolean -> {
                    this.addProperty(it.key, it.value as Boolean)
                }
                is String -> {
                    this.addProperty(it.key, it.value as String)
                }
                is JsonObject -> {
                    this.add(it.key, it.value as JsonObject)
                }
                else -> {}
            }
        }
    }

}
