// Stand-in for the chat SDK's attachment uploader interface.
package io.getstream.chat.android.client.uploader

import java.io.File

/**
 * Unlike the SDK's, these methods take no channel or user ids and return no Result.
 */
interface FileUploader {
    /** Uploads the file; returns its URL, or null when the upload failed. */
    fun sendFile(file: File): String?

    fun deleteFile(url: String)
}
