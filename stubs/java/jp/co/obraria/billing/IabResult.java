// Stand-in for the maker's billing wrapper of the platform's billing service, which can't be had here.
package jp.co.obraria.billing;

public class IabResult {
    // null when the request went through
    private final IabError error;

    public IabResult(IabError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public IabError getError() {
        return error;
    }
}
