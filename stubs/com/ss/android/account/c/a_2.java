// Stand-in for the account SDK core (a sign-in service, not rebuilt): the host's check whether a
// request may go out from a context.
package com.ss.android.account.c;

import android.content.Context;

public interface a_2 {
    boolean a(Context context);
}
