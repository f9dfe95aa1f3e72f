/*
 * Connects a game activity to sign-in (Google or Facebook, optionally through Firebase), to Play
 * in-app billing through a bound service, to rewarded and interstitial ads, and to an
 * app-signature token. Callers run init with the activity first, then register result callbacks
 * and set up providers (initLoginCallback, initFacebook, initGoogleBilling, the ad inits) before
 * calling login, startBuy, consumeSku or the ad show methods. The host activity must forward
 * onActivityResult and its lifecycle calls here. All state is static and shared, and every result
 * goes through a fixed forwarding callback that relays to whichever target callback is registered
 * at that moment. Billing, consume and network work runs on a 20-thread pool, so those callbacks
 * arrive off the main thread.
 */
package me.galvelor.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gameanalytics.sdk.GAPlatform;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppUtils {
    private static final Logger logger = LoggerFactory.getLogger(AppUtils.class);
    /**
     * Request codes that onActivityResult uses to tell sign-in results from purchase results; they
     * must differ from each other and from any code the host activity or the Facebook SDK uses,
     * because every result is also handed to facebookCallbackManager.
     */
    private static final int GOOGLE_RC_SIGN_IN = 9001;
    private static final int GOOGLE_RC_BILLING = 1001;
    /**
     * SharedPreferences key for the Gson JSON of the last account signed in without Firebase;
     * cacheAccountAndCallback writes it, login reads it, and signOut and revokeAccess delete it.
     */
    private static final String ACCOUNT_DATA = "ACCOUNT_DATA";
    /**
     * Set by init; most methods dereference it with no null check, so init must run before any
     * other call.
     */
    private static Activity activity;
    private static FirebaseAuth firebaseAuth;
    /**
     * Receivers registered by the init*Callback methods; while one is null, the matching
     * forwarding callback drops the result.
     */
    private static Callback<Account> targetAccountCallback;
    private static Callback<BuyResult> targetBuyResultCallback;
    private static Callback<ConsumeSkuResult> targetConsumeSkuResultCallback;
    private static String google_web_client_id;
    /**
     * Account of the current session, or null after sign-out or a failed Google-Firebase sign-in.
     */
    private static Account nowAccount;
    private static CallbackManager facebookCallbackManager;
    private static GoogleApiClient googleApiClient;
    /**
     * Product IDs given to the latest initGoogleBilling call; querySkus sends them as the detail
     * query.
     */
    private static ArrayList<String> skuList = new ArrayList<>();
    /**
     * Maps productId to its details JSON; querySkus fills it once, and while it is non-empty no
     * further query is made.
     */
    private static Map<String, JsonObject> skuJsonMap = new TreeMap<>();
    /**
     * Becomes non-null on the first initGoogleBilling call and guards against binding the billing
     * service twice.
     */
    private static GoogleServiceConn googleServiceConn;
    /**
     * Set and cleared by GoogleServiceConn; null means billing is unavailable, and Google buys
     * then fail at once.
     */
    private static IInAppBillingService googleBillingService;
    private static Gson gson = new Gson();
    private static Executor executor = Executors.newFixedThreadPool(20);
    /**
     * Chooses between Firebase-backed sign-in and the local preference cache in login, in the
     * Facebook success handler and in the Google sign-in result.
     */
    private static boolean useFireBaseLogin = false;
    /**
     * Handed to every login path in place of the target; it reads targetAccountCallback at call
     * time, so a later initLoginCallback redirects results without touching provider setup.
     */
    private static Callback<Account> accountCallback = new Callback<Account>() {
        @Override
        public void accept(Account data) {
            if (targetAccountCallback != null) {
                targetAccountCallback.accept(data);
            }
        }
    };
    private static Callback<BuyResult> buyResultCallback = new Callback<BuyResult>() {
        @Override
        public void accept(BuyResult data) {
            if (targetBuyResultCallback != null) {
                targetBuyResultCallback.accept(data);
            }
        }
    };
    private static Callback<ConsumeSkuResult> consumeSkuResultCallback = new Callback<ConsumeSkuResult>() {
        @Override
        public void accept(ConsumeSkuResult data) {
            if (targetConsumeSkuResultCallback != null) {
                targetConsumeSkuResultCallback.accept(data);
            }
        }
    };
    private static Callback<Boolean> targetRewardAdsCallback;
    private static Runnable targetRewardAdsCloseCallback;
    private static Runnable targetInterstitialCloseCallback;
    /**
     * Passed once to each reward-ad provider at construction; like the two close runnables below,
     * it relays to the current target, so initRewardAdsCallback may be called before or after the
     * providers are created.
     */
    private static Callback<Boolean> rewardAdsCallback = new Callback<Boolean>() {
        @Override
        public void accept(Boolean data) {
            if (targetRewardAdsCallback != null) {
                targetRewardAdsCallback.accept(data);
            }
        }
    };
    private static Runnable rewardAdsCloseCallback = new Runnable() {
        @Override
        public void run() {
            if (targetRewardAdsCloseCallback != null) {
                targetRewardAdsCloseCallback.run();
            }
        }
    };
    private static Runnable interstitialCloseCallback = new Runnable() {
        @Override
        public void run() {
            if (targetInterstitialCloseCallback != null) {
                targetInterstitialCloseCallback.run();
            }
        }
    };
    /**
     * Providers keyed by ProviderId, one per provider; initialising the same provider again
     * replaces the earlier instance. Interstitial providers are stored under the RewardAds type
     * too.
     */
    private static Map<ProviderId, RewardAds> rewardAdsMap = new TreeMap<>();
    private static Map<ProviderId, RewardAds> interstitialMap = new TreeMap<>();
    private static Callback<Boolean> targetGoogleBillingInitCallback;
    /**
     * Called by GoogleServiceConn with true or false on connect and with false on disconnect; it
     * never fires from initGoogleBilling itself.
     */
    private static Callback<Boolean> googleBillingInitCallback = new Callback<Boolean>() {
        @Override
        public void accept(Boolean data) {
            if (targetGoogleBillingInitCallback != null) {
                targetGoogleBillingInitCallback.accept(data);
            }
        }
    };

    /**
     * Returns the app's first signing certificate, DES-encrypted under a fixed key and
     * Base64-encoded; any exception along the way, including one caused by getSign returning null,
     * is logged and gives null.
     */
    public static String loadCheckSign(Activity activity) {
        try {
            return Base64.encode(DES.encryptDES(getSign(activity), "9tFIrkBh"));
        } catch (Exception e) {
            logger.warn("Exception", e);
            return null;
        }
    }

    // Raw bytes of the first signing certificate of this app's package.
    private static byte[] getSign(Activity activity) {
        try {
            PackageInfo info = activity.getApplication().getPackageManager().getPackageInfo(
                    activity.getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // An empty signature array or a null one throws here, and the catch turns that into
            // null.
            return signatures[0].toByteArray();
        } catch (Exception e) {
            logger.warn("Exception", e);
            return null;
        }
    }

    /**
     * True from the moment the billing service connects until it disconnects.
     */
    public static boolean isGoogleBillingConnected() {
        return googleBillingService != null;
    }

    /**
     * Stores the activity used by every later call and starts GameAnalytics on it; calling it
     * again replaces the activity, but providers already built keep the one they were given.
     */
    public static void init(Activity activity) {
        AppUtils.activity = activity;
        GAPlatform.initializeWithActivity(activity);
    }

    /**
     * Creates the FirebaseAuth instance on first call; loginGoogle and loginFacebook report a null
     * account while it is missing, so this must run before login whatever useFireBaseLogin says.
     */
    public static void initLoginCallback(Callback<Account> callback) {
        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
        targetAccountCallback = callback;
    }

    public static void initBuyCallback(Callback<BuyResult> callback) {
        targetBuyResultCallback = callback;
    }

    public static void initConsumeSkuResultCallback(Callback<ConsumeSkuResult> callback) {
        targetConsumeSkuResultCallback = callback;
    }

    /**
     * Used as the ID-token audience only when loginGoogle first builds googleApiClient; a change
     * made after that has no effect because the client is built once.
     */
    public static void initGoogleWebClientId(String web_id) {
        google_web_client_id = web_id;
    }

    /**
     * Exchanges the Facebook access token for a Firebase credential; the completion listener is
     * bound to the activity, and the resulting Account goes to the callback without being cached.
     */
    private static void firebaseAuthWithFacebook(final AccessToken token) {
        logger.info("firebaseAuthWithFacebook:{}", token);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            logger.info("signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            accountCallback.accept(Account.load(user));
                        } else {
                            logger.warn("signInWithCredential:failure", task.getException());
                            accountCallback.accept(null);
                        }
                    }
                });
    }

    /**
     * Returns the stored string from the activity's default preferences, or null if the key is
     * absent.
     */
    private static String getEntryValue(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        return pref.getString(key, null);
    }

    /**
     * apply persists in the background, while the in-memory preference value changes at once, so
     * an immediate getEntryValue already sees it.
     */
    private static void putEntry(String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.apply();
    }

    private static void deleteEntry(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Stores before notifying, so a login call made from inside the callback already finds the
     * cached account.
     */
    private static void cacheAccountAndCallback(Account account) {
        putEntry(ACCOUNT_DATA, gson.toJson(account));
        accountCallback.accept(account);
    }

    /**
     * Gives null both when nothing is cached and when the stored JSON cannot be parsed into
     * Account, so login then falls through to a fresh provider sign-in.
     */
    @Nullable
    private static Account loadAccountCache() {
        String value = getEntryValue(ACCOUNT_DATA);
        if (value == null) {
            return null;
        }
        try {
            return gson.fromJson(value, Account.class);
        } catch (Exception e) {
            logger.warn("Exception", e);
            return null;
        }
    }

    /**
     * activateApp runs on every call, but the login callback is registered only once, guarded by
     * facebookCallbackManager. Login results reach it only through onActivityResult forwarding to
     * that manager.
     */
    public static void initFacebook() {
        AppEventsLogger.activateApp(activity.getApplication());
        if (facebookCallbackManager != null) {
            return;
        }
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken token = loginResult.getAccessToken();
                        if (useFireBaseLogin) {
                            firebaseAuthWithFacebook(loginResult.getAccessToken());
                        } else {
                            // Without Firebase, a Graph "me" request supplies the profile JSON
                            // that becomes the account, which is then cached; its callback fires
                            // after the async request completes.
                            GraphRequest request = GraphRequest
                                .newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject obj,
                                                            GraphResponse response) {
                                        try {
                                            nowAccount = Account.loadFacebookAccount(obj);
                                            cacheAccountAndCallback(nowAccount);
                                        } catch (JSONException e) {
                                            logger.warn("JSONException", e);
                                            accountCallback.accept(null);
                                        }
                                    }
                                });
                            request.executeAsync();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation and errors are both reported as a null account, so the
                        // receiver cannot tell them apart.
                        accountCallback.accept(null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        logger.warn("FacebookException", exception);
                        accountCallback.accept(null);
                    }
                });
    }

    /**
     * The Boolean callback gets whatever value the reward providers report, and the close runnable
     * runs when they report the ad closed; both replace earlier registrations.
     */
    public static void initRewardAdsCallback(Callback<Boolean> rewardAdsCallback, Runnable closeCallback) {
        targetRewardAdsCallback = rewardAdsCallback;
        targetRewardAdsCloseCallback = closeCallback;
    }

    public static void initInterstitialCloseCallback(Runnable interstitialCloseCallback) {
        targetInterstitialCloseCallback = interstitialCloseCallback;
    }

    /**
     * Checks the signed purchase locally with GoogleSecurity; a GooglePayException is logged and
     * gives null, while other exceptions propagate to the caller.
     */
    @Nullable
    public static GoogleOrderInfo checkGoogleOrderInfo(String key, String data, String sign) {
        try {
            return GoogleSecurity.verifyGoogleData(key, data, sign);
        } catch (GooglePayException e) {
            logger.warn("GooglePayException", e);
            return null;
        }
    }

    /**
     * Posts the purchase data and signature as form fields to checkUrl on the pool; the callback
     * runs on that pool thread with whatever string HttpUtils returns. The TreeMap puts the fields
     * in key order, "data" before "sign".
     */
    public static void checkGoogleOrderInfoByNetwork(final String checkUrl, final String data, final String sign,final Callback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> postData = new TreeMap<>();
                postData.put("data", data);
                postData.put("sign", sign);
                List<Map.Entry<String, String>> list = new ArrayList<>(postData.entrySet());
                String resultStr = HttpUtils.sendHttpRequestByPost(checkUrl, list);
                callback.accept(resultStr);
            }
        });
    }

    /**
     * Each ad init builds its provider with the stored activity, so init must have run, and wires
     * in the shared forwarding callbacks.
     */
    public static void initFacebookInterstitial(String placementId) {
        interstitialMap.put(ProviderId.FACEBOOK, new FacebookInterstitialAds(activity, placementId, interstitialCloseCallback));
    }

    public static void initFacebookRewardAds(String placementId) {
        rewardAdsMap.put(ProviderId.FACEBOOK, new FacebookRewardAds(activity, placementId, rewardAdsCallback, rewardAdsCloseCallback));
    }

    public static void initAdmobInterstitial(String unitId) {
        interstitialMap.put(ProviderId.ADMOB, new AdmobInterstitialAds(activity, unitId, interstitialCloseCallback));
    }

    public static void initAdmobRewardAds(String unitId) {
        rewardAdsMap.put(ProviderId.ADMOB, new AdmobRewardAds(unitId, activity, rewardAdsCallback, rewardAdsCloseCallback));
    }

    public static void initAdColonyRewardAds(String appId, String zone_id) {
        rewardAdsMap.put(ProviderId.ADCOLONY, new AdColonyRewardAds(appId, zone_id, activity, rewardAdsCallback, rewardAdsCloseCallback));
    }

    public static void initUnityRewardAds(String gameId, boolean test) {
        rewardAdsMap.put(ProviderId.UNITY, new UnityRewardAds(gameId, test, activity, rewardAdsCallback, rewardAdsCloseCallback));
    }

    public static void initVungleRewardAds(String appId) {
        rewardAdsMap.put(ProviderId.VUNGLE, new VungleRewardAds(appId, activity, rewardAdsCallback, rewardAdsCloseCallback));
    }

    /**
     * Reports false when no provider was initialised for this id; a null provider throws, because
     * TreeMap.get rejects null keys.
     */
    public static boolean isRewardAdLoaded(ProviderId provider) {
        RewardAds rewardAds = rewardAdsMap.get(provider);
        if (rewardAds == null) {
            Log.d("cocos2dx:AppUtils", String.format("isRewardAdLoaded(%d) - return false(null)", provider.getTypeValue()));
            return false;
        }
        boolean loaded = rewardAds.isAdLoaded();
        Log.d("cocos2dx:AppUtils", String.format("isRewardAdLoaded(%d) - return %s", provider.getTypeValue(), String.valueOf(loaded)));
        return loaded;
    }

    /**
     * Shows only an ad that is loaded; otherwise the call does nothing and no callback fires, so
     * callers should check isRewardAdLoaded first.
     */
    public static void rewardAdShow(ProviderId provider) {
        RewardAds rewardAds = rewardAdsMap.get(provider);
        if (rewardAds != null && rewardAds.isAdLoaded()) {
            rewardAds.show();
        }
    }

    /**
     * Looks in interstitialMap, not rewardAdsMap, so a provider set up only for reward ads reports
     * false here.
     */
    public static boolean isInterstitalAdLoaded(ProviderId provider) {
        RewardAds rewardAds = interstitialMap.get(provider);
        return rewardAds != null && rewardAds.isAdLoaded();
    }

    public static void interstitalAdShow(ProviderId provider) {
        RewardAds rewardAds = interstitialMap.get(provider);
        if (rewardAds != null && rewardAds.isAdLoaded()) {
            rewardAds.show();
        }
    }

    /**
     * Synchronized so two concurrent first calls cannot both bind. Each call replaces the init
     * callback and the SKU list, but if the service is already connected the new callback is not
     * called until a later reconnect, and a new SKU list is not queried once skuJsonMap is filled.
     */
    public synchronized static void initGoogleBilling(Callback<Boolean> callback, String... skus) {
        targetGoogleBillingInitCallback = callback;
        if (googleServiceConn == null) {
            // The explicit package is needed because Android 5.0 and later reject bindService with
            // an implicit intent.
            Intent i = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            i.setPackage("com.android.vending");
            googleServiceConn = new GoogleServiceConn();
            // Binds through the application context, so the binding does not depend on the
            // activity's lifecycle.
            activity.getApplication().bindService(i, googleServiceConn, Context.BIND_AUTO_CREATE);
        }
        skuList.clear();
        skuList.addAll(Arrays.asList(skus));
    }

    /**
     * Google is the only source that can buy; any other source gets an immediate failed BuyResult
     * carrying that source.
     */
    public static void startBuy(String sku, String extraData, ProviderId source) {
        if (ProviderId.GOOGLE.equals(source)) {
            startBuyGoogle(sku, extraData);
        } else {
            buyResultCallback.accept(new BuyResult(false, source));
        }
    }

    /**
     * Reports each owned, unconsumed Google purchase as a successful BuyResult through the same
     * callback as fresh purchases, so restored and new purchases reach one handler. It runs on the
     * pool; when billing is not connected or the source is not Google, no callback fires.
     */
    public static void loadSkuPurchaseData(final ProviderId source) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (ProviderId.GOOGLE.equals(source)) {
                    if (googleBillingService == null) {
                        logger.warn("googleBillingService is not connect...");
                        return;
                    }
                    String continueToken = null;
                    // Page through owned purchases until no continuation token is returned.
                    do {
                        try {
                            // Version 3 of the billing API and the "inapp" type are used
                            // throughout this class; passing the previous page's token fetches the
                            // next page.
                            Bundle ownedItems = googleBillingService.getPurchases(3, activity.getPackageName(),
                                    "inapp", continueToken);
                            int response = ownedItems.getInt("RESPONSE_CODE");
                            if (response == 0) {
                                ArrayList<String> skus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                ArrayList<String> datas = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                                ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                                continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                                // A page without an item list ends the whole scan, including any
                                // further pages.
                                if (skus == null) {
                                    return;
                                }
                                for (int index = 0; index < skus.size() && datas != null && index <= datas.size()
                                        && signatures != null && index <= signatures.size(); index++) {
                                    String data = datas.get(index);
                                    String sign = signatures.get(index);
                                    PurchaseData purchaseData = PurchaseData
                                            .loadPurchaseData(gson.fromJson(data, JsonObject.class));
                                    buyResultCallback.accept(new BuyResult(true, ProviderId.GOOGLE, data, sign, purchaseData));
                                }
                            }
                        } catch (RemoteException e) {
                            logger.warn("RemoteException", e);
                        }
                    } while (continueToken != null);
                }
            }
        });
    }

    /**
     * Every failure before the purchase screen opens reports BuyResult(false, GOOGLE). On success
     * nothing is reported here: the outcome arrives later in onActivityResult under
     * GOOGLE_RC_BILLING, and extraData travels with the purchase as its developer payload.
     */
    private static void startBuyGoogle(String sku, String extraData) {
        if (googleBillingService == null) {
            buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
            return;
        }
        try {
            Bundle buyIntentBundle = googleBillingService.getBuyIntent(3, activity.getPackageName(),
                    sku, "inapp", extraData);
            if (buyIntentBundle == null) {
                buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
                return;
            }
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != 0) {
                buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent == null) {
                buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
                return;
            }
            IntentSender intentSender = pendingIntent.getIntentSender();
            if (intentSender == null) {
                buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
                return;
            }

            // The empty Intent and the zero flags pass nothing extra to the purchase screen; only
            // the request code matters for routing the result.
            activity.startIntentSenderForResult(intentSender, GOOGLE_RC_BILLING, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            logger.warn("RemoteException", e);
            buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
        } catch (IntentSender.SendIntentException e) {
            logger.warn("SendIntentException", e);
            buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
        }
    }

    /**
     * Runs on the pool after the service connects and fetches details for skuList; it returns
     * early when details are already cached or the service is gone, and an error response leaves
     * the cache empty so a reconnect can retry.
     */
    private static void querySkus() {
        if (skuJsonMap.size() > 0) {
            return;
        }
        if (googleBillingService == null) {
            return;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        try {
            Bundle bundle = googleBillingService.getSkuDetails(3,
                    activity.getPackageName(), "inapp", querySkus);
            if (bundle == null) {
                return;
            }
            int result = bundle.getInt("RESPONSE_CODE");
            if (result != 0) {
                return;
            }
            // Cleared only after a successful response, so a failed query never wipes details
            // already cached.
            skuJsonMap.clear();
            ArrayList<String> list = bundle.getStringArrayList("DETAILS_LIST");
            if (list == null) {
                return;
            }
            for (String o : list) {
                try {
                    JsonObject jsonObject = gson.fromJson(o, JsonObject.class);
                    // Entries are keyed by productId; if two entries share an ID, the later one
                    // wins.
                    String productId = jsonObject.get("productId").getAsString();
                    skuJsonMap.put(productId, jsonObject);
                } catch (JsonSyntaxException e) {
                    logger.warn("JsonSyntaxException", e);
                }
            }
        } catch (RemoteException e) {
            logger.warn("RemoteException", e);
        }
    }

    /**
     * Clears the in-memory account, the Firebase session and the cached account, and signs out of
     * Google if a client was ever built; that Google sign-out is asynchronous and its result is
     * only logged. The Facebook session is left untouched.
     */
    public static void signOut() {
        nowAccount = null;
        if (firebaseAuth != null) {
            firebaseAuth.signOut();
        }
        deleteEntry(ACCOUNT_DATA);
        if (googleApiClient != null) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            logger.info("google signout");
                        }
                    });
        }
    }

    /**
     * Same as signOut, except that it revokes the app's Google grant, so the next Google sign-in
     * asks for consent again.
     */
    public static void revokeAccess() {
        nowAccount = null;
        if (firebaseAuth != null) {
            firebaseAuth.signOut();
        }
        deleteEntry(ACCOUNT_DATA);
        if (googleApiClient != null) {
            Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            logger.info("google revokeAccess");
                        }
                    });
        }
    }

    /**
     * Requires both initLoginCallback, for firebaseAuth, and initFacebook, otherwise it reports
     * null at once. The result arrives through the callback registered in initFacebook once
     * onActivityResult forwards it.
     */
    private static void loginFacebook() {
        if (firebaseAuth == null) {
            accountCallback.accept(null);
            return;
        }
        if (facebookCallbackManager == null) {
            accountCallback.accept(null);
            return;
        }
        LoginManager.getInstance()
                .logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    /**
     * Builds the Google client lazily on first use; with a FragmentActivity, enableAutoManage ties
     * the client to that activity's lifecycle, and otherwise only the failure listener is
     * attached. The result comes back in onActivityResult under GOOGLE_RC_SIGN_IN.
     */
    private static void loginGoogle() {
        if (firebaseAuth == null) {
            accountCallback.accept(null);
            return;
        }
        if (googleApiClient == null) {
            final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(google_web_client_id)
                    .requestEmail()
                    .build();
            GoogleApiClient.OnConnectionFailedListener listener = new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    accountCallback.accept(null);
                }
            };
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
            if (activity instanceof FragmentActivity) {
                builder.enableAutoManage((FragmentActivity) activity, listener);
            } else {
                builder.addOnConnectionFailedListener(listener);
            }
            googleApiClient = builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        }
        logger.debug("start to google login");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, GOOGLE_RC_SIGN_IN);
    }

    /**
     * A stored session is returned first: the current Firebase user when Firebase is used,
     * otherwise the cached account. The requested provider is not compared with it, so a cached
     * Google account is returned even when FACEBOOK is requested. An unknown provider reports
     * null.
     */
    public static void login(final ProviderId provider) {
        if (useFireBaseLogin) {
            if (firebaseAuth != null) {
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                if (firebaseUser != null) {
                    nowAccount = Account.load(firebaseUser);
                    accountCallback.accept(nowAccount);
                    return;
                } else {
                    logger.info("firebaseUser is null");
                }
            } else {
                logger.info("firebaseAuth is null");
            }
        } else {
            nowAccount = loadAccountCache();
            if (nowAccount != null) {
                accountCallback.accept(nowAccount);
                return;
            }
        }

        if (ProviderId.GOOGLE.equals(provider)) {
            loginGoogle();
        } else if (ProviderId.FACEBOOK.equals(provider)) {
            loginFacebook();
        } else {
            accountCallback.accept(null);
        }
    }

    /**
     * Consumes a Google purchase on the pool; response 0 means success, and the token and
     * customize value come back unchanged so the caller can match the result to its request. Other
     * providers and RemoteException produce no callback.
     */
    public static void consumeSku(final String token, final String customize,final ProviderId providerId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (ProviderId.GOOGLE.equals(providerId)){
                    try {
                        int response = googleBillingService.consumePurchase(3, activity.getPackageName(), token);
                        consumeSkuResultCallback.accept(new ConsumeSkuResult(response == 0,token,customize));
                    } catch (RemoteException e) {
                        logger.warn("Exception", e);
                    }
                }
            }
        });
    }

    /**
     * The host activity must forward every result here. Sign-in results are handled on the calling
     * thread, while purchase results are parsed on the pool.
     */
    public static void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        if (requestCode == GOOGLE_RC_SIGN_IN) {
            logger.debug("google login return");
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (useFireBaseLogin) {
                    firebaseAuthWithGoogle(account);
                } else {
                    nowAccount = Account.load(account);
                    cacheAccountAndCallback(nowAccount);
                }
            } else {
                accountCallback.accept(null);
            }
        } else if (requestCode == GOOGLE_RC_BILLING) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // A missing RESPONSE_CODE defaults to 0, so success then depends on both the
                    // purchase JSON and the signature being present; for example, a user cancel
                    // returns code 1 and gives a failed BuyResult.
                    int response_code = data.getIntExtra("RESPONSE_CODE", 0);
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    if (response_code == 0 && purchaseData != null && dataSignature != null) {
                        try {
                            JsonObject jsonObject = gson.fromJson(purchaseData, JsonObject.class);
                            PurchaseData pd = PurchaseData.loadPurchaseData(jsonObject);
                            BuyResult result = new BuyResult(true, ProviderId.GOOGLE, purchaseData, dataSignature, pd);
                            buyResultCallback.accept(result);
                        } catch (JsonSyntaxException e) {
                            logger.warn("JsonSyntaxException", e);
                            buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
                        }
                    } else {
                        buyResultCallback.accept(new BuyResult(false, ProviderId.GOOGLE));
                    }
                }
            });

        }
        // Every result, including the two handled above, is also passed to the Facebook manager,
        // which is how Facebook login results reach the callback registered in initFacebook.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Firebase verifies the ID token that loginGoogle requested for google_web_client_id; no
     * access token is passed. Unlike the Facebook path, a failure here also clears nowAccount.
     */
    private static void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        logger.debug("firebaseAuthWithGoogle:{}", account.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            logger.debug("signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            nowAccount = Account.load(user);
                            accountCallback.accept(nowAccount);
                        } else {
                            logger.debug("signInWithCredential:failure", task.getException());
                            nowAccount = null;
                            accountCallback.accept(null);
                        }
                    }
                });
    }

    /**
     * Lifecycle calls reach only the reward-ad providers, not interstitials; each call is wrapped
     * separately so one throwing provider does not stop the rest.
     */
    public static void onPause() {
        for (RewardAds ads : rewardAdsMap.values()) {
            try {
                ads.onPause();
            } catch (Exception e) {
                logger.warn("Exception", e);
            }
        }
    }

    public static void onResume() {
        for (RewardAds ads : rewardAdsMap.values()) {
            try {
                ads.onResume();
            } catch (Exception e) {
                logger.warn("Exception", e);
            }
        }
    }

    public static void onDestroy() {
        for (RewardAds ads : rewardAdsMap.values()) {
            try {
                ads.onDestroy();
            } catch (Exception e) {
                logger.warn("Exception", e);
            }
        }
    }

    /**
     * Receives the billing service binding on the main thread. A disconnect clears
     * googleBillingService, so Google buys fail fast until the system rebinds, since the binding
     * was made with BIND_AUTO_CREATE, and onServiceConnected runs again.
     */
    private static class GoogleServiceConn implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            googleBillingService = null;
            googleBillingInitCallback.accept(false);
            logger.info("GoogleServiceConn disconnected...");
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface can return null for a null binder; success reflects that. A successful
            // connect then loads SKU details on the pool rather than blocking the main thread.
            googleBillingService = IInAppBillingService.Stub.asInterface(iBinder);
            boolean success = googleBillingService != null;
            googleBillingInitCallback.accept(success);

            if (success) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        querySkus();
                    }
                });
            }
        }
    }
}
