// Stand-in for the ByteDance fork of Retrofit: its short names, as the app imports them, name the
// classes of the served Square Retrofit 2 (com.squareup.retrofit2), which does the work.
package com.bytedance.retrofit2

typealias q = retrofit2.Retrofit
typealias b_2<T> = retrofit2.Call<T>
typealias u<T> = retrofit2.Response<T>
typealias d<T> = retrofit2.Callback<T>
