package com.valterel.kahunas.supportingFiles.network

import com.google.gson.JsonElement

/** The backend's answer: `{"status": ..., "message": ..., "data": ...}`. */
data class ApiResponse(val status: Int? = null, val message: String? = null, val data: JsonElement? = null)
