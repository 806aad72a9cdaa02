/*
 * Hosts the cocos2d-x game view and connects it to Android billing, push, local notifications,
 * deep links and ad tracking. onCreate stores the instance in a static field that the static
 * methods use, so none of them may run before it. Billing follows a fixed order:
 * setupPurchasingWithResume, then requestPurchasing or requestConsumeProduct, each doing nothing
 * unless the helper exists and setup has succeeded. Purchase results arrive in onActivityResult.
 * Every outcome is written out by hand as a JSON string and handed to a native method.
 */
package jp.co.obraria.android.conanmysterytown;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.obraria.android.lib.gcm.AgreementDialog;
import jp.co.obraria.android.lib.gcm.GCMUtilities;
import jp.co.obraria.app.android.lib.applauncher.AppLauncher;
import jp.co.obraria.app.android.lib.applauncher.AppLauncherConsts;
import jp.co.obraria.billing.ConsumeMultiListener;
import jp.co.obraria.billing.IabError;
import jp.co.obraria.billing.IabHelper;
import jp.co.obraria.billing.IabResult;
import jp.co.obraria.billing.InventoryListener;
import jp.co.obraria.billing.ProductType;
import jp.co.obraria.billing.Purchase;
import jp.co.obraria.billing.PurchaseResultListener;
import jp.co.obraria.billing.SetupListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class AppActivity extends Cocos2dxActivity{
    // request code for the purchase flow
    static final int RC_REQUEST = 0x10101;

    private Cocos2dxWebViewHelper mWebViewHelper;

    /**
     * Set in onCreate. The static methods below read it, so calling them before onCreate leaves it
     * null.
     */
    static AppActivity appActivity = null;
    static AppLauncher mCyLauncher = null;
    /**
     * Created by setupPurchasingWithResume and cleared by disposePurchase or onDestroy. Each
     * billing method checks it for null before use.
     */
    static IabHelper mHelper = null;

    /**
     * Becomes true only in the setup listener's onSuccess. While it is false, requestPurchasing
     * and requestConsumeProduct return without reporting anything.
     */
    static boolean mIabHelperSetuped = false;

    /**
     * Holds the last purchase outcome as JSON. Each result overwrites it, and getPurchaseReceipt
     * returns it.
     */
    static String receiptJson;

    static {
        // The native methods declared below bind to this library, so it must be loaded before any
        // of them is called.
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before setupPushNotify and onCreateAdSDK run, because both read
        // appActivity.
        appActivity = this;
        // Launcherの準備
        UtilityAndroid.app = appActivity;

        AppLauncher.setUserAgent(this);
        AppLauncher.prepareSchemeData(this, AppLauncherConsts.LAUNCHER_TYPE.list, null);
        mCyLauncher = new AppLauncher(this, AppLauncherConsts.LAUNCHER_TYPE.list, null);
        UtilityAndroid.launcher = mCyLauncher;

        setupPushNotify();

        if (mWebViewHelper == null) {
            mWebViewHelper = new Cocos2dxWebViewHelper(mFrameLayout);
        }

        // Acts only on a VIEW intent whose host is serial, and only once the native side reports
        // the tutorial finished. For example, a query of si=A1&sc=B2 stores A1 under key si and B2
        // under key sc in Cocos2dxPrefsFile.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())){
            //IntentオブジェクトからURIを受け取る
            Intent intent = getIntent();
            Uri uri = intent.getData();

            if (uri != null){
                if(uri.getHost().equals("serial")){
                    if(isEndTutorial()) {
                        // 文字列 "si" に対して該当の固有識別子を設定
                        String SERIAL_ID = "si";
                        // 文字列 "sc" に対して該当の固有識別子を設定
                        String SERIAL_CODE = "sc";

                        // プリファレンス情報が保存されているファイルの名前
                        String prefsFileName = "Cocos2dxPrefsFile";
                        // プリファレンス情報を取得する
                        SharedPreferences prefs = getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
                        // プリファレンス情報を保存する準備をする
                        Editor editor = prefs.edit();

                        // "si" に対してシリアルIDを設定
                        editor.putString(SERIAL_ID, uri.getQueryParameter(SERIAL_ID));
                        // プリファレンスに保存する
                        editor.apply();

                        // "sc" に対してシリアルコードを設定
                        editor.putString(SERIAL_CODE, uri.getQueryParameter(SERIAL_CODE));
                        // プリファレンスに保存する
                        editor.apply();
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so both values are already stored when this runs.
                        sendSerialCode();
                    }
                }
            }
        }

        // Runs last because it needs appActivity, which is set above.
        onCreateAdSDK(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the three outcomes builds a JSON string, stores it in receiptJson and passes it
        // once to onPurchaseFinished.
        if (mHelper != null && mHelper.isPurchaseRequestCode(RC_REQUEST)) {
            mHelper.handlePurchaseResult(resultCode, data, new PurchaseResultListener() {
                @Override
                public void onSuccess(Purchase purchase) {
                    // 購入成功
                    receiptJson = "{\"result\":\"success\"";
                    // The purchase JSON goes in without quotes as a nested value, while the
                    // signature is quoted. The result looks like
                    // {"result":"success","receipt":{...},"signature":"abc"}.
                    receiptJson += ",\"receipt\":" + purchase.getJsonPurchase();
                    receiptJson += ",\"signature\":\"" + purchase.getSignature() + "\"" ;
                    receiptJson += "}";
                    onPurchaseFinished(receiptJson);
                }

                @Override public void onFailure(IabError error) {
                    // 失敗
                    receiptJson = "{\"result\":\"error\"";
                    // The code is a bare number and the message is quoted, giving for example
                    // {"result":"error","code":3,"message":"..."}.
                    receiptJson += ",\"code\":" + error.getCode();
                    receiptJson += ",\"message\":\"" + error.getMessage() + "\"";
                    receiptJson += "}";
                    onPurchaseFinished(receiptJson);
                }

                @Override public void onCanceled() {
                    // キャンセル
                    receiptJson = "{\"result\":\"cancel\"}";
                    onPurchaseFinished(receiptJson);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The launcher and Adjust get resume and pause calls in step with the activity.
        // mCyLauncher was set in onCreate.
        mCyLauncher.onResume();
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCyLauncher.onPause();
        Adjust.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releasing the helper and clearing the flag means a later setupPurchasingWithResume
        // starts from scratch.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        mIabHelperSetuped = false;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // request a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }


    public void clickShowLauncher(View view) {
        mCyLauncher.showLauncher();
    }

    public void clickSettings(View view) {
        GCMUtilities.launchPerfActivity(this);
    }

    /********** プッシュ通知 **********/
    public static void setupPushNotify() {
        // The dialog has to be shown on the UI thread, so this method can be called from any
        // thread. GCM is started in the same runnable, right after the dialog is shown.
        appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AgreementDialog dlg = new AgreementDialog(appActivity, 20150401, "file:///android_asset/eula.html");
                dlg.showAgreement();
                GCMUtilities.runGCM(appActivity);
            }
        });
    }


    /********** 課金まわり **********/
    /**
     * 購入モジュールの初期化
     */
    public static void setupPurchasingWithResume() {
        // Each call builds a new helper. The setup flag becomes true only when this helper's
        // listener reports success.
        mHelper = new IabHelper(appActivity, RC_REQUEST);
        // 初期化を行う
        mHelper.setupWithRefresh(new SetupListener() {
            @Override
            public void onSuccess() {
                // 初期化が成功すればsetup済みフラグをtrueにする
                String resultJson = "{\"result\":\"success\"}";
                // The native callback runs before the flag changes, so code inside it still sees
                // the previous flag value.
                onPurchaseSetuped(resultJson);
                mIabHelperSetuped = true;
            }

            @Override
            public void onFailure(IabError error) {
                // 初期化が失敗すればsetup済みフラグをfalseにする
                String resultJson = "{\"result\":\"failure\"}";
                onPurchaseSetuped(resultJson);
                mIabHelperSetuped = false;
            }
        });
    }

    /**
     * 購入リクエスト
     * @param productID product ID
     */
    public static void requestPurchasing(String productID) {
        if (null != mHelper && mIabHelperSetuped) {
            // resultにIabResultの結果が返ってくる
            IabResult result = mHelper.launchBuyFlow(appActivity, productID, ProductType.CONSUMABLE, null);
            if (!result.isSuccess()) {
                // エラーが発生した
                receiptJson = "{\"result\":\"error\"";
                receiptJson += ",\"code\":" + result.getError().getCode();
                receiptJson += ",\"message\":\"" + result.getError().getMessage() + "\"";
                receiptJson += "}";
                onPurchaseFinished(receiptJson);
            }
        }
    }

    /**
     * 消費対象の商品問い合わせ
     */
    public static void requestConsumeProduct() {
        if (null != mHelper && mIabHelperSetuped) {
            // Fetches every owned purchase, keeps the CONSUMABLE ones and consumes them. Each
            // branch reports exactly once through onPurchaseConsumed.
            mHelper.getInventoryAllAsync(new InventoryListener() {
                @Override public void onSuccess(List<Purchase> all) {
                    List<Purchase> consumables = new ArrayList<Purchase>();
                    // リストから消費対象のものを抽出する
                    for (Purchase p : all) {
                        if (p.getProductType() == ProductType.CONSUMABLE) {
                            consumables.add(p);
                        }
                    }

                    // With nothing to consume, no consume call is made and an empty success list
                    // is reported.
                    if (consumables.isEmpty()) {
                        // 消費対象がなかったので空応答とする
                        String resultJson = "{\"result\":\"success\", \"purchase\":[]}";
                        onPurchaseConsumed(resultJson);
                    }
                    else {
                        // 消費対象の購入リストを消費する
                        mHelper.consumeListAsync(consumables, new ConsumeMultiListener() {
                            @Override
                            public void onSuccessAll(List<Purchase> purchases) {
                                // The separator is empty before the first entry and "," after it, so
                                // the result is [{...},{...}] with no leading comma.
                                String separator = "";
                                String resultJson = "{\"result\":\"success\"";
                                resultJson += ",\"purchase\":[";
                                for (Purchase purchase : purchases) {
                                    resultJson += separator;
                                    separator = ",";
                                    resultJson += "{";
                                    // Entries here also carry the product id. Two purchases give
                                    // {"result":"success","purchase":[{"receipt":{...},"signature":"s1","product":"p1"},{...}]}.
                                    resultJson += "\"receipt\":" + purchase.getJsonPurchase();
                                    resultJson += ",\"signature\":\"" + purchase.getSignature() + "\"";
                                    resultJson += ",\"product\":\"" + purchase.getProductId() + "\"";
                                    resultJson += "}";
                                }
                                resultJson += "]}";
                                onPurchaseConsumed(resultJson);
                            }

                            @Override
                            public void onFailureExist(List<Purchase> successPurchases,
                                                       List<IabError> errors, List<Purchase> failurePurchase) {

                                String separator = "";
                                // When some consumes fail, the result is still reported as success
                                // and lists only the consumed purchases, without a product field.
                                // The errors and failed purchases are not included in the JSON.
                                String resultJson = "{\"result\":\"success\",";
                                resultJson += "\"purchase\":[";
                                for (Purchase purchase : successPurchases) {
                                    resultJson += separator;
                                    separator = ",";
                                    resultJson += "{";
                                    resultJson += "\"receipt\":" + purchase.getJsonPurchase();
                                    resultJson += ",\"signature\":\"" + purchase.getSignature() + "\"";
                                    resultJson += "}";
                                }
                                resultJson += "]}";
                                onPurchaseConsumed(resultJson);
                            }
                        });
                    }
                }

                @Override public void onFailure(IabError error) {
                    // getInventoryに失敗した場合にこのメソッドが呼ばれる
                    String resultJson = "{\"result\":\"error\"";
                    // The spaces before the commas leave the JSON valid.
                    resultJson += " ,\"code\":" + error.getCode();
                    resultJson += " ,\"message\":\"" + error.getMessage() + "\"";
                    resultJson += "}";
                    onPurchaseConsumed(resultJson);
                }
            });
        }
    }

    /**
     * Once this clears mHelper, requestPurchasing and requestConsumeProduct do nothing until
     * setupPurchasingWithResume runs again.
     */
    public static void disposePurchase() {
        if (null != mHelper) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * Returns null until the first purchase outcome has been stored.
     */
    public static String getPurchaseReceipt() {
        return receiptJson;
    }

    /**
     * These are implemented in the cocos2dcpp library loaded above. Each billing callback receives
     * one of the JSON strings built in this class.
     */
    public static native void onPurchaseSetuped(String resultJson);
    public static native void onPurchaseFinished(String resultJson);
    public static native void onPurchaseConsumed(String resultJson);
    public static native boolean isEndTutorial();
    public static native void sendSerialCode();

    /**
     * Notificationの表示リクエスト
     * @param message  message
     * @param second  時間
     * @param notifyID notification id
     */
    public static void showLocalNotification(String message, int second, int notifyID) {
        // The trigger time is now plus second seconds. For example, second=3600 fires one hour
        // after the call, and RTC_WAKEUP wakes the device to deliver it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, second);

        // PendingIntentを作成
        PendingIntent sender = getPendingIntent(message, notifyID);

        // AlarmManagerの取得
        AlarmManager am = (AlarmManager) appActivity.getSystemService(ALARM_SERVICE);

        // A new alarm with an existing notifyID matches the earlier PendingIntent, so
        // AlarmManager.set replaces the pending alarm instead of adding a second one.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }

    /**
     * notifyIDに対応したローカル通知のキャンセル
     * @param notifyID notify id
     */
    public static void cancelLocalNotification(int notifyID) {
        // 保存しているPendingIntentを取得
        PendingIntent sender = getPendingIntent(null, notifyID);

        // アラームをキャンセル
        AlarmManager am = (AlarmManager) appActivity.getSystemService(ALARM_SERVICE);
        // Matching ignores intent extras, so the PendingIntent built with a null message still
        // cancels the alarm scheduled with the same notifyID.
        am.cancel(sender);
    }

    private static PendingIntent getPendingIntent(String message, int notifyID) {
        // 通知
        final Intent i = new Intent(appActivity.getApplicationContext(), LocalNotificationReceiver.class);
        i.putExtra("notification_id", notifyID);
        i.putExtra("message", message);
        // notifyID doubles as the request code, which keeps one pending intent per id.
        // FLAG_UPDATE_CURRENT replaces the extras on an existing one.
        return PendingIntent.getBroadcast(appActivity, notifyID, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }



    /********* ad tracking ***********/
    private static void onCreateAdSDK(final Bundle savedInstanceState) {
        boolean release = true;
        final String app_token = "YOUR_ADJUST_APP_TOKEN";

        String target = "sandbox";
        // Because release is true, the config targets production and the log-level block below is
        // skipped.
        if(release){
            target = "production";
        }

        AdjustConfig config = new AdjustConfig(appActivity.getApplication(), app_token, target);
        if(!release){
            config.setLogLevel(LogLevel.VERBOSE);
            config.setLogLevel(LogLevel.DEBUG);
        }
        Adjust.onCreate(config);
        // Tracking starts disabled, and setupAdSDK turns it on later.
        Adjust.setEnabled(false);
    }

    public static void setupAdSDK(boolean enabled){
        // Turns tracking on only if it is currently off, so calling this again changes nothing.
        if(!Adjust.isEnabled()){
            Adjust.setEnabled(true);
        }
    }

    public static void sendAdTrackEvent(String event_token) {
        AdjustEvent event = new AdjustEvent(event_token);
        Adjust.trackEvent(event);
    }

    public static void sendAdPurchaseTrackEvent(String event_token, final double price) {
        AdjustEvent event = new AdjustEvent(event_token);
        // The price is recorded as given in JPY, so 120.0 is reported as 120 yen of revenue.
        event.setRevenue(price, "JPY");

        Adjust.trackEvent(event);
    }

}
