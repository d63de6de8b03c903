// Stand-in for the ByteDance Retrofit fork's request annotations: each names the served Square
// Retrofit annotation. ExtraInfo and AddCommonParam become a request tag.
package com.bytedance.retrofit2.http

typealias GET = retrofit2.http.GET
typealias POST = retrofit2.http.POST
typealias DELETE = retrofit2.http.DELETE
typealias Body = retrofit2.http.Body
typealias Query = retrofit2.http.Query
typealias Field = retrofit2.http.Field
typealias FieldMap = retrofit2.http.FieldMap
typealias FormUrlEncoded = retrofit2.http.FormUrlEncoded
typealias Path = retrofit2.http.Path
typealias Url = retrofit2.http.Url
typealias Headers = retrofit2.http.Headers
typealias HeaderMap = retrofit2.http.HeaderMap
typealias Multipart = retrofit2.http.Multipart
typealias Part = retrofit2.http.Part
typealias Streaming = retrofit2.http.Streaming
typealias ExtraInfo = retrofit2.http.Tag
typealias AddCommonParam = retrofit2.http.Tag
