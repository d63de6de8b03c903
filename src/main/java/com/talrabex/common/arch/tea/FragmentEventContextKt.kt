/*
 * Stores an event context in a fragment's arguments, creating the arguments Bundle when none
 * exists; a null context leaves the arguments untouched.
 */
package com.talrabex.common.arch.tea

import android.os.Bundle
import com.talrabex.common.tea.EventContext

/**
 * just like [Bundle.putEventContext]
 */
fun androidx.fragment.app.Fragment.putEventContext(context: EventContext?) {
    if (context == null){
        return
    }
    with(arguments){
        if (this == null){
            val args = Bundle()
            args.putEventContext(context)
            arguments = args
        } else {
            putEventContext(context)
        }
    }
}
