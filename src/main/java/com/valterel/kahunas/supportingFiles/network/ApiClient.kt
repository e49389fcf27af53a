/*
 * Maps each backend call to an HTTP method and a path under baseUrl. Most functions pass the work
 * to ApiHelper.request, which runs it off the main thread and answers through the callback on the
 * main thread. uploadFile and deleteFile instead call ApiHelper.send directly, block the calling
 * thread and return their result, so they must be called off the main thread.
 */
package com.valterel.kahunas.supportingFiles.network

import android.util.Base64

/** The backend's endpoints that the app calls. */
object ApiClient {
    /** The backend's base URL: the setting `kahunas.api.url`, this machine by default. */
    var baseUrl: String = System.getProperty("kahunas.api.url", "http://127.0.0.1:8080/")

    /**
     * Paths have no leading slash, so baseUrl needs a trailing one.
     */
    fun client(uuid: String, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("GET", "users/$uuid", null, callback)

    fun clientGoalStatus(uuid: String, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("GET", "goal_status/$uuid", null, callback)

    fun dailyCheckInForm(clientUuid: String, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("GET", "daily_check_in_forms/$clientUuid", null, callback)

    fun submitDailyCheckIn(body: Any, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("POST", "daily_check_ins", body, callback)

    fun packages(callback: ApiHelper.ApiRequestCallback) = ApiHelper.request("GET", "packages", null, callback)

    fun qnaForms(callback: ApiHelper.ApiRequestCallback) = ApiHelper.request("GET", "qna_forms", null, callback)

    fun checkInForms(callback: ApiHelper.ApiRequestCallback) = ApiHelper.request("GET", "check_in_forms", null, callback)

    fun createClient(body: Any, callback: ApiHelper.ApiRequestCallback) = ApiHelper.request("POST", "clients", body, callback)

    /**
     * The query is URL-encoded, so a search for egg whites sends q=egg+whites.
     */
    fun searchFoods(name: String, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("GET", "foods?q=" + java.net.URLEncoder.encode(name, "UTF-8"), null, callback)

    fun exercises(callback: ApiHelper.ApiRequestCallback) = ApiHelper.request("GET", "exercises", null, callback)

    fun workoutPlan(uuid: String, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("GET", "workout_plans/$uuid", null, callback)

    /** Creates the plan when uuid is null, else updates that plan. */
    fun saveWorkoutPlan(uuid: String?, body: Any, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("POST", if (uuid == null) "workout_plans" else "workout_plans/$uuid", body, callback)

    fun circuit(uuid: String, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("GET", "circuits/$uuid", null, callback)

    /** Creates the circuit when uuid is null, else updates that circuit. */
    fun saveCircuit(uuid: String?, body: Any, callback: ApiHelper.ApiRequestCallback) =
        ApiHelper.request("POST", if (uuid == null) "circuits" else "circuits/$uuid", body, callback)

    /** Uploads a file and returns the URL it is served at, or null when the upload failed. */
    fun uploadFile(name: String, content: ByteArray): String? {
        // NO_WRAP keeps the Base64 text on one line inside the JSON string.
        val body = mapOf("name" to name, "content" to Base64.encodeToString(content, Base64.NO_WRAP))
        val (code, response) = ApiHelper.send("POST", baseUrl + "files", body)
        val uuid = response?.data?.asJsonObject?.get("uuid")?.asString
        // Example: a 201 answer whose data holds uuid abc gives baseUrl followed by files/abc. A
        // 2xx answer without a uuid, or any other code, gives null.
        return if (code in 200..299 && uuid != null) baseUrl + "files/" + uuid else null
    }

    /**
     * Takes a full URL, such as one returned by uploadFile. Returns true only for a 2xx answer,
     * and a connection error throws instead of returning false.
     */
    fun deleteFile(url: String): Boolean = ApiHelper.send("DELETE", url, null).first in 200..299
}
