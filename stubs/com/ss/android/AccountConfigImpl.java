// Stand-in for the account SDK core (a sign-in service, not rebuilt): the host app's settings, which it subclasses.
package com.ss.android;

public abstract class AccountConfigImpl implements AccountConfig {
}
