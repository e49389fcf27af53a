/*
 * Implements the chat SDK's FileUploader so that attachment uploads and deletions go through
 * ApiClient.
 */
package com.valterel.kahunas.chat.newChat

import android.content.Context
import com.valterel.kahunas.supportingFiles.network.ApiClient
import io.getstream.chat.android.client.uploader.FileUploader
import java.io.File

/** Chat attachments go to the app's own backend instead of the chat service's storage. */
class CustomFileUploader(private val context: Context) : FileUploader {
    /**
     * Reads the whole file into memory, and whatever string ApiClient returns is handed back as
     * the file's url.
     */
    override fun sendFile(file: File): String? = ApiClient.uploadFile(file.name, file.readBytes())

    override fun deleteFile(url: String) {
        ApiClient.deleteFile(url)
    }
}
