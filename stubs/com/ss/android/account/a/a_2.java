// Stand-in for the account SDK core (a sign-in service, not rebuilt): the base of a host's verifier.
package com.ss.android.account.a;

public abstract class a_2 implements b {
}
