/*
 * Upload credentials and host names as vals, each defaulting to an empty string.
 */
package com.talrabex.common.arch.net.entity

class StorageCredentials : BaseInfo {
    val token: String = ""
    /**
     * 图片文件上传的域名
     */
    val tosHost: String = ""
    /**
     * 图片文件url的域名
     */
    val imageHost: String = ""
    val userName: String = ""
    val userKey: String = ""
}
