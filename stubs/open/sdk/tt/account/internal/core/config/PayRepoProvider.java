// Stand-in for the account SDK core (a sign-in service, not rebuilt): the Toutiao open API's client settings (names as the tree calls them).
package open.sdk.tt.account.internal.core.config;

public class PayRepoProvider {
    public String clientKey;

    public PayRepoProvider(String clientKey) {
        this.clientKey = clientKey;
    }
}
