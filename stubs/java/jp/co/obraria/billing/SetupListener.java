// Stand-in for the maker's billing wrapper of the platform's billing service, which can't be had here.
package jp.co.obraria.billing;

public interface SetupListener {
    void onSuccess();

    void onFailure(IabError error);
}
