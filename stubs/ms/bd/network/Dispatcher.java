// Stand-in for the security SDK's native dispatcher (its native library can't be had).
// No native core is loaded, so every call answers null.
package ms.bd.network;

public final class Dispatcher {
    public static Object call(int code, int arg, long time, String name, Object extra) {
        return null;
    }
}
