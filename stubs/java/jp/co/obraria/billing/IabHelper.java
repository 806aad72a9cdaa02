// Stand-in for the maker's billing wrapper of the platform's billing service, which can't be had here.
// There is no store to pay through, so it answers unpaid: only a paid result handed to
// handlePurchaseResult (which only a test can make) gives the stand-in store a purchase.
package jp.co.obraria.billing;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    // The store's record of what this device owns, so it outlives one helper.
    private static final List<Purchase> owned = new ArrayList<Purchase>();

    private Activity activity;
    private final int requestCode;

    public IabHelper(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public boolean isPurchaseRequestCode(int code) {
        return code == requestCode;
    }

    public void setupWithRefresh(SetupListener listener) {
        listener.onSuccess();
    }

    public IabResult launchBuyFlow(Activity activity, String productId, ProductType type, String payload) {
        return new IabResult(new IabError(3, "Billing is unavailable on this device"));
    }

    public void handlePurchaseResult(int resultCode, Intent data, PurchaseResultListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCanceled();
            return;
        }
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode != Activity.RESULT_OK || json == null) {
            listener.onFailure(new IabError(6, "No purchase data in result " + resultCode));
            return;
        }
        try {
            Purchase purchase = new Purchase(new JSONObject(json).getString("productId"),
                    ProductType.CONSUMABLE, json, data.getStringExtra("INAPP_DATA_SIGNATURE"));
            owned.add(purchase);
            listener.onSuccess(purchase);
        } catch (JSONException e) {
            listener.onFailure(new IabError(6, "Unreadable purchase data"));
        }
    }

    public void getInventoryAllAsync(InventoryListener listener) {
        listener.onSuccess(new ArrayList<Purchase>(owned));
    }

    public void consumeListAsync(List<Purchase> purchases, ConsumeMultiListener listener) {
        List<Purchase> consumed = new ArrayList<Purchase>();
        List<Purchase> notConsumed = new ArrayList<Purchase>();
        List<IabError> errors = new ArrayList<IabError>();
        for (Purchase p : purchases) {
            if (owned.remove(p)) {
                consumed.add(p);
            } else {
                notConsumed.add(p);
                errors.add(new IabError(8, "Item not owned: " + p.getProductId()));
            }
        }
        if (notConsumed.isEmpty()) {
            listener.onSuccessAll(consumed);
        } else {
            listener.onFailureExist(consumed, errors, notConsumed);
        }
    }

    public void dispose() {
        activity = null;
    }
}
