/*
 * Immutable pair of a nullable integer code and a nullable message.
 */
package com.cloud.common.bean.h5

data class H5CommonBean(val code: Int?, val message: String?)
