package com.talrabex.biz.comment.common.net

import com.talrabex.common.arch.net.entity.BaseInfo

/** The body of POST /luna/song_intro/edit: the track, the new text and the song intro's id. */
class EditSongIntroRequest(val groupId: String, val text: String, val commentId: String) : BaseInfo
