/*
 * Sends JSON requests with HttpURLConnection and parses each answer into an ApiResponse with Gson.
 * request runs send on a cached thread pool and posts the outcome to the main looper, so callbacks
 * may touch views. send on its own blocks its caller.
 */
package com.valterel.kahunas.supportingFiles.network

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** HTTP to the backend: requests run off the main thread, callbacks run on it. */
object ApiHelper {
    /**
     * onResponse gets 2xx answers. onFailure gets every other code, or a null code when the
     * request threw.
     */
    interface ApiRequestCallback {
        fun onResponse(response: ApiResponse?)
        fun onFailure(code: Int?, message: String?, response: ApiResponse?)
    }

    /** A callback made of two functions: what to do with a 2xx answer, and with a failure's message. */
    fun callback(onFailure: (String?) -> Unit, onResponse: (ApiResponse?) -> Unit) = object : ApiRequestCallback {
        override fun onResponse(response: ApiResponse?) = onResponse(response)
        override fun onFailure(code: Int?, message: String?, response: ApiResponse?) = onFailure(message)
    }

    private val executor = Executors.newCachedThreadPool()
    /**
     * Created on first use.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Sends one request on the calling thread; returns the HTTP code and the parsed answer. */
    fun send(method: String, url: String, body: Any?): Pair<Int, ApiResponse?> {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // doOutput is set before the stream is opened. The body is Gson's JSON of whatever
            // object was passed, such as a map.
            connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        }
        val code = connection.responseCode
        // Codes of 400 and above are read from the error stream. When there is no body, the text
        // is null and Gson gives a null response.
        val text = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
        return code to Gson().fromJson(text, ApiResponse::class.java)
    }

    fun request(method: String, path: String, body: Any?, callback: ApiRequestCallback) {
        executor.execute {
            try {
                val (code, response) = send(method, ApiClient.baseUrl + path, body)
                mainHandler.post {
                    // Example: a 404 reaches onFailure with code 404 and the answer's message.
                    if (code in 200..299) callback.onResponse(response)
                    else callback.onFailure(code, response?.message, response)
                }
            } catch (e: Exception) {
                // Connection errors and unparseable answers land here and are reported with a null
                // code and the exception's message.
                mainHandler.post { callback.onFailure(null, e.message, null) }
            }
        }
    }
}
