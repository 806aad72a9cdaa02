// Stand-in for the maker's billing wrapper of the platform's billing service, which can't be had here.
package jp.co.obraria.billing;

import java.util.List;

public interface InventoryListener {
    void onSuccess(List<Purchase> all);

    void onFailure(IabError error);
}
