// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a handler of a flow event (4009 one-tap, 1011 left button).
package com.bytedance.account.sdk.login.flow.event;

public interface EventHandler {
}
