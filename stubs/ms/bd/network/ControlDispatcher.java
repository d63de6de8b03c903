// Stand-in for the security SDK's native control dispatcher: the handler type its Java side extends.
package ms.bd.network;

public final class ControlDispatcher {
    public abstract static class Handler {
        public abstract Object handle(int seqId, long timestampMillis, String actionName, Object args) throws Throwable;
    }
}
