/*
 * Holds a package's uuid and title behind getters.
 */
package com.valterel.kahunas.supportingFiles.model

/** A coach's payment plan or package. */
class KIOPackage(private var uuid: String? = null, private var title: String? = null) {
    fun getUuid() = uuid
    fun getTitle() = title
}
