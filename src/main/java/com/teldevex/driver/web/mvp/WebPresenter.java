/*
 * Presenter that turns a map of string parameters into a JSON request body and sends it through
 * WebModel. Each reply goes to the shared resultBeanObserver with a request tag. getInfoContent()
 * also calls showLoading() on the view before sending.
 */
package com.teldevex.driver.web.mvp;

import com.teldevex.common.base.BaseMyPresenter;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.MyTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class WebPresenter extends BaseMyPresenter<WebContract.View, WebContract.Model> implements WebContract.Presenter {
    public WebPresenter(WebContract.View view) {
        mView = view;
        mModel = new WebModel();
    }

    @Override
    public void sendCode(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = params.keySet();
        // Every map entry is copied into the JSON through MyTools.putJsonValue.
        // MyTools.putCommonValue then receives the same object and map.
        for (String key : keys) {
            MyTools.putJsonValue(jsonObject, key, params.get(key));
        }
        MyTools.putCommonValue(jsonObject, params);

        mModel.sendCode(MyTools.getBody(jsonObject.toString())).subscribe(resultBeanObserver(Constance.NET_POST_MSG_CODE));
    }

    @Override
    public void getInfoContent(HashMap<String, String> map) {
        mView.showLoading();
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            MyTools.putJsonValue(jsonObject, key, map.get(key));
        }
        MyTools.putCommonValue(jsonObject, map);

        // The tag NET_POST_INFO_CONTENT is the one ContentWebAct.getSuccess() checks before
        // rendering the returned data.
        mModel.getInfoContent(MyTools.getBody(jsonObject.toString())).subscribe(resultBeanObserver(Constance.NET_POST_INFO_CONTENT));
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }
}
