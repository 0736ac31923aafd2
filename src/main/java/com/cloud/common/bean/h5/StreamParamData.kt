/*
 * Stream settings: frame rate, resolution, bitrate, frame-rate mode, zoom and buttons.
 */
package com.cloud.common.bean.h5

data class StreamParamData(
    val fps: Int,
    val resolution: Resolution,
    val bitrate: Int,
    val fpsMode: Int,
    val zoom: Float,
    val button: Button
)
