/*
 * Holds one nullable chat service key for each build stage: staging, pre-production and
 * production.
 */
package com.valterel.kahunas.chat.newChat

/** Chat service keys per build: placeholder settings, to be replaced by each build's own key. */
object ChatConstants {
    val CHAT_SDK_KEY_STAGING: String? = "chat-key-staging-placeholder"
    val CHAT_SDK_KEY_PRE_PROD: String? = "chat-key-preprod-placeholder"
    val CHAT_SDK_KEY_PROD: String? = "chat-key-prod-placeholder"
}
