/*
 * Defines the server base address for requests and for uploads; both values match.
 */
package com.cynofen.basenet

const val BASE_UPLOAD_URL = "https://www.api-host.example:8099/"
/**
 * 网络请求 基础URL
 */
const val BASE_URL = "https://www.api-host.example:8099/"
