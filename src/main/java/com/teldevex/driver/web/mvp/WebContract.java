/*
 * Groups the model, view and presenter interfaces for the web content screens. The presenter takes
 * string maps of parameters, and the model sends a request body and returns an Observable of the
 * server's BaseBean reply.
 */
package com.teldevex.driver.web.mvp;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.base.BaseModel;
import com.teldevex.common.base.BasePresenter;
import com.teldevex.common.base.BaseView;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public interface WebContract {
    interface Model extends BaseModel {
        Observable<BaseBean> sendCode(RequestBody requestBody);
        Observable<BaseBean> getInfoContent(RequestBody requestBody);
    }

    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
        void sendCode(Map<String, String> params);
        void getInfoContent(HashMap<String, String> map);     // 获取消息，帮助中心内容
    }
}
