package com.talrabex.biz.comment.common.datalog.paramenum

/** Where a comment was written: the track's comment list or a comment's reply thread. */
enum class CommentPositionEnum {
    list, detail
}
