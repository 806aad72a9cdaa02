// Stand-in for the maker's billing wrapper of the platform's billing service, which can't be had here.
package jp.co.obraria.billing;

import java.util.List;

public interface ConsumeMultiListener {
    void onSuccessAll(List<Purchase> purchases);

    void onFailureExist(List<Purchase> successPurchases, List<IabError> errors, List<Purchase> failurePurchase);
}
