/*
 * Holds distance and duration between originId and destId, with errorCode and errorInfo alongside.
 */
package com.dallaza.amap_search.entity

data class Distance(
    val distance: Float,
    val duration: Float,
    val originId: Int,
    val destId: Int,
    val errorCode: Int,
    val errorInfo: String
)
