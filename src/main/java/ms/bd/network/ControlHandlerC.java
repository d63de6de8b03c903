/*
 * Answers a control request by returning the current value held by the shared ControlTarget
 * instance; the request's arguments are not read.
 */
package ms.bd.network;

import android.content.Context;

final class ControlHandlerC extends ControlDispatcher.Handler {
    @Override
    public Object handle(int seqId, long timestampMillis, String actionName, Object args) throws Throwable {
        Context context = SdkEnv.getInstance().getContext();
        ControlTarget controlTarget = ControlTarget.getInstance(context);
        return controlTarget.getValue();
    }
}
