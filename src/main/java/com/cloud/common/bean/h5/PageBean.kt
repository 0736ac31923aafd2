/*
 * Holds a nullable page URL and a nullable flag for showing the title.
 */
package com.cloud.common.bean.h5

data class PageBean(val url:String?,val isShowTitle:Boolean?)
