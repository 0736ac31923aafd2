/*
 * Generic envelope pairing a nullable integer action with nullable data of type T.
 */
package com.cloud.common.bean.h5

data class H5Request <T>(
    val action: Int?,
    val data: T?
)
