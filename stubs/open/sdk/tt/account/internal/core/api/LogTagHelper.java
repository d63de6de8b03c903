// Stand-in for the account SDK core (a sign-in service, not rebuilt): the Toutiao open API's request handler: the client key and the app it asks.
package open.sdk.tt.account.internal.core.api;

public class LogTagHelper {
    public final String clientKey;
    public final String packageName;

    public LogTagHelper(String clientKey, String packageName) {
        this.clientKey = clientKey;
        this.packageName = packageName;
    }
}
