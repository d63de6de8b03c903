/*
 * Declares a form-encoded POST that sends the code as the invitation_code field and parses the
 * reply as InvitationCodeResponse.
 */
package com.talrabex.biz.update.verify.net

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import io.reactivex.Observable

interface InvitationCodeApi {
    companion object InvitationCodeApiHolder {}

    @FormUrlEncoded
    @POST("/luna/invitation_code")
    fun verifyInvitationCode(@Field("invitation_code") code: String): Observable<InvitationCodeResponse>
}
