/*
 * Drives the purchase flow through AppActivity's static methods (setup, purchase, the activity
 * result that completes it, consume and dispose), checking the callback line and JSON that each
 * step sends to native code.
 */
package jp.co.obraria.android.conanmysterytown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BillingTest extends StartedAppTest {

    /** What native code got through the last callback of that name, parsed. */
    private static JSONObject lastJson(String callback) throws Exception {
        String line = lastNative();
        // Native lines are a callback name, a space and a JSON payload, so onPurchaseSetuped
        // {"result":"success"} parses to an object whose result is success.
        assertTrue(line, line.startsWith(callback + " "));
        return new JSONObject(line.substring(callback.length() + 1));
    }

    private static Intent paid(String productId) {
        // Imitates the data billing returns: for item1 the purchase data is {productId: item1,
        // orderId: o-item1} and the signature is sig-item1.
        return new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId + "\",\"orderId\":\"o-" + productId + "\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "sig-" + productId);
    }

    /** Consumes whatever an earlier test bought, so the stand-in store owns nothing. */
    private static void setUpWithNothingOwned() {
        AppActivity.setupPurchasingWithResume();
        AppActivity.requestConsumeProduct();
    }

    @Test
    public void setupReportsSuccess() {
        start();
        AppActivity.setupPurchasingWithResume();
        assertEquals("onPurchaseSetuped {\"result\":\"success\"}", lastNative());
    }

    @Test
    public void purchaseReportsErrorSuccessCancelAndBadResult() throws Exception {
        AppActivity activity = start();
        AppActivity.requestPurchasing("item1");
        // Before setup a purchase request sends nothing at all.
        assertTrue(nativeLog().isEmpty());

        AppActivity.setupPurchasingWithResume();
        AppActivity.requestPurchasing("item1");
        JSONObject error = lastJson("onPurchaseFinished");
        assertEquals("error", error.getString("result"));
        // After setup, the request itself reports an error with code 3; the success below comes
        // only from onActivityResult.
        assertEquals(3, error.getInt("code"));

        activity.onActivityResult(AppActivity.RC_REQUEST, Activity.RESULT_OK, paid("item1"));
        JSONObject success = lastJson("onPurchaseFinished");
        assertEquals("success", success.getString("result"));
        assertEquals("item1", success.getJSONObject("receipt").getString("productId"));
        assertEquals("sig-item1", success.getString("signature"));
        // getPurchaseReceipt gives back the same JSON that the last success callback carried.
        assertEquals(lastNative(), "onPurchaseFinished " + AppActivity.getPurchaseReceipt());

        activity.onActivityResult(AppActivity.RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals("onPurchaseFinished {\"result\":\"cancel\"}", lastNative());

        activity.onActivityResult(AppActivity.RC_REQUEST, Activity.RESULT_OK, null);
        // A positive result without data is reported as an error, not a success.
        assertEquals("error", lastJson("onPurchaseFinished").getString("result"));
    }

    @Test
    public void consumeListsEachOwnedPurchaseOnce() throws Exception {
        AppActivity activity = start();
        setUpWithNothingOwned();
        AppActivity.requestConsumeProduct();
        // With nothing owned, consume still reports, with an empty purchase array.
        assertEquals(0, lastJson("onPurchaseConsumed").getJSONArray("purchase").length());

        activity.onActivityResult(AppActivity.RC_REQUEST, Activity.RESULT_OK, paid("item1"));
        activity.onActivityResult(AppActivity.RC_REQUEST, Activity.RESULT_OK, paid("item2"));
        AppActivity.requestConsumeProduct();
        JSONObject consumed = lastJson("onPurchaseConsumed");
        assertEquals("success", consumed.getString("result"));
        JSONArray purchases = consumed.getJSONArray("purchase");
        // Both bought items are listed, in the order they were bought.
        assertEquals(2, purchases.length());
        for (int i = 0; i < 2; i++) {
            JSONObject p = purchases.getJSONObject(i);
            String product = "item" + (i + 1);
            assertEquals(product, p.getString("product"));
            assertEquals(product, p.getJSONObject("receipt").getString("productId"));
            assertEquals("sig-" + product, p.getString("signature"));
        }

        AppActivity.requestConsumeProduct();
        // A second consume finds nothing, so consumed purchases are gone.
        assertEquals(0, lastJson("onPurchaseConsumed").getJSONArray("purchase").length());
    }

    @Test
    public void afterDisposeOrDestroyRequestsSendNothing() {
        start();
        setUpWithNothingOwned();
        // Native lines sent so far, the baseline for the checks below.
        int sent = nativeLog().size();
        AppActivity.disposePurchase();
        AppActivity.requestPurchasing("item1");
        AppActivity.requestConsumeProduct();
        assertEquals(sent, nativeLog().size());

        AppActivity.setupPurchasingWithResume();
        controller.pause().stop().destroy();
        AppActivity.requestPurchasing("item1");
        AppActivity.requestConsumeProduct();
        // Only the setup callback was added: after dispose, and after the activity is destroyed,
        // requests send nothing.
        assertEquals(sent + 1, nativeLog().size());
    }
}
