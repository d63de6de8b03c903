/*
 * Result type for an action, constructed from a success flag.
 */
package com.talrabex.biz.comment.comment

class ActionResult(success: Boolean)
