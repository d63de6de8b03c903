package com.talrabex.common.arch.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.talrabex.common.image.AsyncImageView

/** The avatar on the new-user profile page: shows the picture the user picked. */
class EditAvatarView(context: Context, attrs: AttributeSet?) : AsyncImageView(context, attrs) {
    fun setAvatar(uri: Uri?) = setImageURI(uri, null)
}
