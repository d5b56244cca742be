/*
 * Converts each caller request into a body for AccountModel, then subscribes to the returned
 * stream with resultBeanObserver, passing a Constance code named for that request. The usual path
 * copies every map entry into a JSONObject with MyTools.putJsonValue and lets
 * MyTools.putCommonValue add its values. MyTools.getBody then wraps the JSON text, which goes to
 * the same-named model method. Many methods first call showLoading on the view. The upload instead
 * builds multipart parts plus a sign over token and timestamp. The view and model are set once in
 * the constructor and shared by every request.
 */
package com.teldevex.driver.account.mvp;

import com.teldevex.common.base.BaseMyPresenter;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.MyTools;

import io.reactivex.Observable;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Besides the contract's methods, this exposes getPublicSign and getFactoryLocation, which callers
 * can reach only through this concrete type.
 */
public class AccountPresenter extends BaseMyPresenter<AccountContract.View, AccountContract.Model> implements AccountContract.Presenter {

    /**
     * The view must be non-null, since many methods call mView.showLoading before anything else;
     * the model is always a new AccountModel.
     */
    public AccountPresenter(AccountContract.View view) {
        mView = view;
        mModel = new AccountModel();
    }


    /**
     * Empties mSubscriptions, held by BaseMyPresenter. The subscribe calls below never add to it
     * themselves, so whether a request is tracked there depends on resultBeanObserver.
     */
    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }

    /**
     * No showLoading here, unlike login. The body is built in the same order as the other JSON
     * methods: the caller's entries first, then putCommonValue.
     */
    @Override
    public void sendCode(Map<String, String> map) {
        JSONObject json = new JSONObject();
        // Each entry goes through putJsonValue rather than JSONObject.put, so value conversion and
        // null handling are decided there for every method alike.
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        // Runs after the loop and also receives the original map, so it sees both the JSON built
        // so far and the caller's entries.
        MyTools.putCommonValue(json, map);
        // getBody receives the finished JSON text; anything put into json after this point would
        // not be sent.
        Observable observable = mModel.sendCode(MyTools.getBody(json.toString()));
        // Every method here passes resultBeanObserver a differently named Constance code, which is
        // how its response is labelled.
        observable.subscribe(resultBeanObserver(Constance.NET_POST_MSG_CODE));
    }

    /**
     * The one request sent without JSON encoding or putCommonValue: the caller's map goes straight
     * to the model, so any shared fields must already be in it.
     */
    @Override
    public void goRegister(Map<String, String> map) {
        mView.showLoading();
        Observable observable = mModel.goRegister(map);
        observable.subscribe(resultBeanObserver(Constance.NET_POST_REGISTER));
    }

    /**
     * Shows loading before the body is built, so the view enters that state even if building the
     * body throws.
     */
    @Override
    public void login(Map<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.login(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_LOGIN));
    }

    @Override
    public void forgetPass(HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.forgetPass(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_RESET_PWD));
    }

    /**
     * Takes no input: an empty map goes to putCommonValue, so the body holds only what that helper
     * adds.
     */
    @Override
    public void getMineInfo() {
        JSONObject json = new JSONObject();
        MyTools.putCommonValue(json, new HashMap<>());
        Observable observable = mModel.getMineInfo(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_MINE_INFO));
    }

    /**
     * Not part of AccountContract.Presenter. Unlike every other JSON request here, it skips
     * putCommonValue, so the body sent is the empty object {}.
     */
    public void getPublicSign() {
        JSONObject json = new JSONObject();
        Observable observable = mModel.getPublicSign(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_PUBLIC_SIGN));
    }

    @Override
    public void getHomeMsg(@NotNull HashMap<String, String> map) {
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.getHomeMsg(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_HOME_MSG));
    }

    @Override
    public void changePwd(@NotNull HashMap<String, String> map) {
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.changePwd(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_CHANGE_PWD));
    }

    @Override
    public void switchReceive(@NotNull HashMap<String, String> map) {
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.switchReceive(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_SWITCH_RECEIVE));
    }

    /**
     * The response is reported under NET_POST_SWITCH_CAR_STATUS, whose name differs from the
     * method's, so a handler for this request must match that constant.
     */
    @Override
    public void vehicleMaintenance(@NotNull HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.vehicleMaintenance(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_SWITCH_CAR_STATUS));
    }

    @Override
    public void readMessage(@NotNull HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.readMessage(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_READ_MSG));
    }

    @Override
    public void deleteMsg(@NotNull HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.deleteMsg(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_DELETE_MSG));
    }

    @Override
    public void getReceiveDetail(@NotNull HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.getReceiveDetail(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_RECEIVE_DETAIL));
    }

    @Override
    public void refuseOrder(@NotNull HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.refuseOrder(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_REFUSE_ORDER));
    }

    @Override
    public void receiveOrder(@NotNull HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.receiveOrder(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_RECEIVE_ORDER));
    }

    /**
     * Shows loading although it takes no input; the body holds only common values, and the
     * response is reported under NET_POST_NEAR_STORE.
     */
    @Override
    public void getNearRestingStop() {
        mView.showLoading();
        JSONObject json = new JSONObject();
        MyTools.putCommonValue(json, new HashMap<>());
        Observable observable = mModel.getNearRestingStop(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_NEAR_STORE));
    }

    /**
     * An empty set still sends the token, timeStamp and sign parts. Paths are read in HashSet
     * order, so which file becomes file0 is not fixed.
     */
    @Override
    public void fileUpLoadApply(HashSet<String> files) {
        mView.showLoading();
        Iterator<String> iterator = files.iterator();
        HashMap<String, RequestBody> parts = new HashMap<>();
        // The counter gives each file part a distinct name: file0, file1 and so on.
        int i = 0;
        while (iterator.hasNext()) {
            String path = iterator.next();
            File file = new File(path);
            // The key carries a closing quote and a filename attribute, so a multipart header that
            // quotes the name also carries the file name. For a first path /sdcard/a.png the key
            // is file0";filename="a.png. Every file is labelled image/png whatever its extension.
            parts.put("file" + i + "\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            i++;
        }
        // Milliseconds since the epoch, captured once so that the signed value and the sent
        // timeStamp part are the same string.
        String time = String.valueOf(new Date().getTime());
        String token = UserInfoManager.getInstance().getToken();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("token", token);
        mapParams.put("timeStamp", time);
        // The sign is computed over exactly the token and timeStamp entries, and the same two
        // strings are reused below, so the sign covers the values actually sent.
        String sign = MyTools.getSign(mapParams);
        // The three text parts share the map with the file parts; their keys cannot clash with
        // file keys, which all start with file followed by a digit.
        parts.put("token", MyTools.toRequestBodyOfText(token));
        parts.put("timeStamp", MyTools.toRequestBodyOfText(time));
        parts.put("sign", MyTools.toRequestBodyOfText(sign));
        // Time, token and sign are passed separately as well, but AccountModel forwards only parts
        // to the remote call.
        Observable observable = mModel.fileUpPhoto(parts, time, token, sign);
        observable.subscribe(resultBeanObserver(Constance.NET_POST_FILE_UPLOAD));
    }

    @Override
    public void updateInfo(@NotNull HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.updateInfo(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_UPDATE_INFO));

    }

    @Override
    public void commitRegistrationID(@NotNull Map<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.commitRegistrationID(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_REGIST_ID));
    }

    @Override
    public void getWeekEffectiveMileage(@NotNull HashMap<String, String> map) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.getWeekEffectiveMileage(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_HOME_WEEK_MILEAGE));
    }

    /**
     * No showLoading here, unlike most map-taking methods in this class, so a location update
     * never puts the view into its loading state.
     */
    @Override
    public void updateUserLocation(Map<String, String> map) {
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            MyTools.putJsonValue(json, key, map.get(key));
        }
        MyTools.putCommonValue(json, map);
        Observable observable = mModel.updateUserLocation(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_UPDATE_LOCATION));
    }

    /**
     * The body is built from an empty map, so it holds only putCommonValue's values; checkTask and
     * getHomeHeader do the same.
     */
    @Override
    public void getVersion() {
        JSONObject json = new JSONObject();
        MyTools.putCommonValue(json, new HashMap<>());
        Observable observable = mModel.getVersion(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_GET_VERSION));
    }

    @Override
    public void checkTask() {
        JSONObject json = new JSONObject();
        MyTools.putCommonValue(json, new HashMap<>());
        Observable observable = mModel.checkTask(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_POST_CHECK_TASK));
    }

    @Override
    public void getHomeHeader() {
        JSONObject json = new JSONObject();
        MyTools.putCommonValue(json, new HashMap<>());
        Observable observable = mModel.getHomeHeader(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_HOME_HEADER));
    }

    /**
     * Also outside AccountContract.Presenter. Like getVersion, it sends only putCommonValue's
     * values, and it reports under NET_HOME_FACTORY_LOACATION.
     */
    public void getFactoryLocation() {
        JSONObject json = new JSONObject();
        MyTools.putCommonValue(json, new HashMap<>());
        Observable observable = mModel.getFactoryLocation(MyTools.getBody(json.toString()));
        observable.subscribe(resultBeanObserver(Constance.NET_HOME_FACTORY_LOACATION));
    }
}
