/*
 * Answers a control request by telling the shared ControlTarget instance to update itself and
 * returning null; the request's arguments are not read.
 */
package ms.bd.network;

import android.content.Context;

final class ControlHandlerD extends ControlDispatcher.Handler {
    @Override
    public Object handle(int seqId, long timestampMillis, String actionName, Object args) throws Throwable {
        Context context = SdkEnv.getInstance().getContext();
        ControlTarget controlTarget = ControlTarget.getInstance(context);
        controlTarget.update();
        return null;
    }
}
