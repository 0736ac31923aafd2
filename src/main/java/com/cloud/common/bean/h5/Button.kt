/*
 * Two integer values, setting and keyboard, nested in StreamParamData as button.
 */
package com.cloud.common.bean.h5

data class Button(
    val setting: Int,
    val keyboard: Int
)
