/*
 * Turns view requests into network calls. Each method copies the caller's map into a JSONObject,
 * lets MyTools.putCommonValue add common values, wraps the JSON text as a body and subscribes an
 * observer tagged with a Constance code. Results and errors are routed by that tag through
 * resultBeanObserver, and the detail calls and some list calls first show a loading indicator on
 * the view.
 */
package com.teldevex.driver.stroke.mvp;

import com.teldevex.common.base.BaseMyPresenter;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.MyTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StrokePresenter extends BaseMyPresenter<StrokeContract.View, StrokeContract.Model> implements StrokeContract.Presenter {
    /**
     * mView and mModel must be set before any request method runs, since every method uses mModel
     * and several call mView.
     */
    public StrokePresenter(StrokeContract.View view) {
        this.mView = view;
        this.mModel = new StrokeModel();
    }

    @Override
    public void sendCode(Map<String, String> params) {
        JSONObject json = new JSONObject();
        // Each map entry is copied in key order; params must be non-null or the keySet call
        // throws.
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        // putCommonValue runs after the caller's keys are copied and also receives the original
        // map.
        MyTools.putCommonValue(json, params);

        mModel.sendCode(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_MSG_CODE));
    }

    @Override
    public void getStrokeList(Map<String, String> params) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getStrokeList(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_STROKE_LIST));
    }

    @Override
    public void getStrokeListNew(Map<String, String> params) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        // This uses the same tag as getStrokeList, so the view cannot tell the two responses apart
        // by tag alone.
        mModel.getStrokeListNew(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_STROKE_LIST));
    }

    @Override
    public void getStrokeDetail(Map<String, String> params) {
        // The loading indicator is shown before the request is built, on every call.
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getStrokeDetail(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_STROKE_DETAIL));
    }

    @Override
    public void getMileageList(Map<String, String> params, boolean isShowLoading) {
        // Only a true flag shows loading. The mileage request goes out either way.
        if (isShowLoading) {
            mView.showLoading();
        }
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getMileageList(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_MILEAGE_LIST));
    }

    @Override
    public void getMileageListNew(Map<String, String> params, boolean isShowLoading) {
        if (isShowLoading) {
            mView.showLoading();
        }
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        // This shares NET_POST_MILEAGE_LIST with getMileageList, so both responses go to the same
        // handler.
        mModel.getMileageListNew(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_MILEAGE_LIST));
    }

    @Override
    public void getUserCarPlate() {
        JSONObject json = new JSONObject();
        // No caller parameters exist here, so an empty map is passed and the body holds only what
        // putCommonValue adds.
        MyTools.putCommonValue(json, new HashMap<>());

        mModel.getUserCarPlate(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_USER_ALL_CAR));
    }

    @Override
    public void getFactoryLocation() {
        JSONObject json = new JSONObject();
        MyTools.putCommonValue(json, new HashMap<>());

        // This uses the same empty-map body as getUserCarPlate but is routed under its own tag.
        mModel.getFactoryLocation(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_HOME_FACTORY_LOACATION));
    }

    @Override
    public void getErrStrokeList(Map<String, String> params, boolean isShowLoading) {
        if (isShowLoading) {
            mView.showLoading();
        }
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getErrStrokeList(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_ERROR_STROKE_LIST));
    }

    @Override
    public void getErrStrokeDetail(Map<String, String> params) {
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getErrStrokeDetail(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(Constance.NET_POST_ERROR_STROKE_DETAIL));
    }

    /**
     * Empties mSubscriptions, the collection inherited from BaseMyPresenter, when the presenter is
     * told to unsubscribe.
     */
    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }
}
