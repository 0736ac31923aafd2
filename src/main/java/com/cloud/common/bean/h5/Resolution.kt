/*
 * Immutable integer width and height pair, used as StreamParamData's resolution.
 */
package com.cloud.common.bean.h5

data class Resolution(
    val w: Int,
    val h: Int
)
