package com.teldevex.driver.stroke.mvp;

import com.teldevex.common.base.BaseMyPresenter;
import com.teldevex.common.utils.MyTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each request method copies the caller's map into JSON, adds common fields, and tags the result
 * with a numeric code for the view.
 */
public class StrokePresenter extends BaseMyPresenter<StrokeContract.View, StrokeContract.Model> implements StrokeContract.Presenter {
    public StrokePresenter(StrokeContract.View mView) {
        this.mView = mView;
        // Each presenter owns its own StrokeModel.
        this.mModel = new StrokeModel();
    }

    @Override
    public void sendCode(Map<String, String> params) {
        JSONObject json = new JSONObject();
        // Caller keys are written first, and the common fields are added after them.
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.sendCode(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(10000));
    }

    @Override
    public void getStrokeList(Map<String, String> params) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getStrokeList(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(10025));
    }

    @Override
    public void getStrokeListNew(Map<String, String> params) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getStrokeListNew(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(10025));
    }

    @Override
    public void getStrokeDetail(Map<String, String> params) {
        // Detail requests always show loading. The list requests below show it only when
        // isShowLoading is true.
        mView.showLoading();
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getStrokeDetail(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(10026));
    }

    @Override
    public void getMileageList(Map<String, String> params, boolean isShowLoading) {
        if (isShowLoading) {
            mView.showLoading();
        }
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            MyTools.putJsonValue(json, key, params.get(key));
        }
        MyTools.putCommonValue(json, params);

        mModel.getMileageList(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(10040));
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

        mModel.getMileageListNew(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(10040));
    }

    @Override
    public void getUserCarPlate() {
        JSONObject json = new JSONObject();
        // An empty map is passed, so the body holds only the common fields.
        MyTools.putCommonValue(json, new HashMap<>());

        mModel.getUserCarPlate(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(10041));
    }

    @Override
    public void getFactoryLocation() {
        JSONObject json = new JSONObject();
        // An empty map is passed, so the body holds only the common fields.
        MyTools.putCommonValue(json, new HashMap<>());

        mModel.getFactoryLocation(MyTools.getBody(json.toString()))
                .subscribe(resultBeanObserver(10051));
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
                .subscribe(resultBeanObserver(10042));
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
                .subscribe(resultBeanObserver(10043));
    }

    @Override
    public void unsubscribe() {
        // Only the subscription container is cleared. mView and mModel stay assigned.
        mSubscriptions.clear();
    }
}
