// Stand-in for the maker's billing wrapper of the platform's billing service, which can't be had here.
package jp.co.obraria.billing;

public class IabError {
    private final int code;
    private final String message;

    public IabError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
