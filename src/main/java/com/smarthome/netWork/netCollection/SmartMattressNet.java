/*
 * Device requests for the mattress: adding and removing a device, fetching live data and fetching
 * sleep records. Add, delete and live data go straight through BaseRequest.DefautPostRequest, and
 * one live-data overload takes a raw rx Subscriber instead. Each record method wraps the caller's
 * DefaultCallback in a new one built with the same view. On success the wrapper reads the Data
 * array, upserts it into the default Realm as SleepRecord objects, and only then passes the full
 * JSON on. The record methods differ only in URL, and getCommonRecord takes its URL from the
 * caller.
 */
package com.smarthome.netWork.netCollection;

import com.smarthome.Data.bean.SleepRecord;
import com.smarthome.netWork.API.NetApiObservableFactory;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.utils.BaseUrl;
import com.smarthome.netWork.utils.NormalKey;

import io.realm.Realm;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class SmartMattressNet {

    /**
     * 添加设备
     *
     * @param map
     * @param callback
     */
    public static void addDevice(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.ADD_EQUIPMENT, map, callback);
    }

    public static void deleteDevice(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.DELETE_EQUIPMENT, map, callback);
    }

    public static void getRealData(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.GET_REAL_DATA, map, callback);
    }

    /**
     * Skips the callback layer: the subscriber gets the raw ResponseBody and must parse it and
     * handle errors itself.
     */
    public static void getRealData(Map<String, String> map, Subscriber<ResponseBody> subscriber) {
        BaseRequest.toRequest(
                NetApiObservableFactory.getInstance().normalPostObservable(BaseUrl.GET_REAL_DATA, map), subscriber);
    }

    public static void getRecord(Map<String, String> map, DefaultCallback callback) {
        // Only onSuccess is overridden, so failure and error replies for this request go to
        // DefaultCallback's own handling on the wrapper, built with the caller's view. They do not
        // reach callback's onFail or onError.
        BaseRequest.DefautPostRequest(BaseUrl.GET_RECORD, map, new DefaultCallback(callback.getBaseView()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Throws JSONException if the reply has no Data key or its value is not an
                    // array. In that case nothing is stored, callback.onError gets the exception
                    // and onSuccess is not called. For a reply {"Data":[r1,r2]}, both records are
                    // written.
                    final JSONArray jsonArray = jsonObject.getJSONArray(NormalKey.Data);
                    // Opened for each reply on the thread the callback runs on, and closed below
                    // once the transaction returns.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Inserts each element as a SleepRecord or updates the stored one with
                            // the same primary key, so fetching the same records again does not
                            // duplicate them. Realm requires SleepRecord to have a primary key for
                            // this call.
                            realm.createOrUpdateAllFromJson(SleepRecord.class, jsonArray);
                        }
                    });
                    realm.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(e);
                    return;
                }
                // Runs after the commit, so the caller can read the saved records from Realm as
                // well as from the JSON it is given.
                callback.onSuccess(jsonObject);
            }
        });
    }

    public static void getOtherRecord(Map<String, String> map, DefaultCallback callback) {
        // Same flow as getRecord, against the GET_OTHER_RECORD URL.
        BaseRequest.DefautPostRequest(BaseUrl.GET_OTHER_RECORD, map, new DefaultCallback(callback.getBaseView()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray(NormalKey.Data);
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.createOrUpdateAllFromJson(SleepRecord.class, jsonArray);
                        }
                    });
                    realm.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(jsonObject);
            }
        });
    }

    public static void getMoreRecord(Map<String, String> map, DefaultCallback callback) {
        // Same flow as getRecord, against the GET_MORE_RECORD URL.
        BaseRequest.DefautPostRequest(BaseUrl.GET_MORE_RECORD, map, new DefaultCallback(callback.getBaseView()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray(NormalKey.Data);
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.createOrUpdateAllFromJson(SleepRecord.class, jsonArray);
                        }
                    });
                    realm.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(jsonObject);
            }
        });
    }

    public static void getOtherMoreRecord(Map<String, String> map, DefaultCallback callback) {
        // Same flow as getRecord, against the GET_OTHER_MORE_RECORD URL.
        BaseRequest.DefautPostRequest(BaseUrl.GET_OTHER_MORE_RECORD, map, new DefaultCallback(callback.getBaseView()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray(NormalKey.Data);
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.createOrUpdateAllFromJson(SleepRecord.class, jsonArray);
                        }
                    });
                    realm.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * Same flow as getRecord, but the url comes from the caller, so any endpoint whose reply holds
     * a Data array of records can be stored through it.
     */
    public static void getCommonRecord(Map<String, String> map, String url, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(url, map, new DefaultCallback(callback.getBaseView()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray(NormalKey.Data);
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.createOrUpdateAllFromJson(SleepRecord.class, jsonArray);
                        }
                    });
                    realm.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(jsonObject);
            }
        });
    }
}
