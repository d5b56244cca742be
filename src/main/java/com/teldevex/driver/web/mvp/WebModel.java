/*
 * Network model that passes each request body to the remote API from RetrofitManager. It composes
 * the resulting Observable with RxSchedulers.io_main() before returning it for the presenter to
 * subscribe to.
 */
package com.teldevex.driver.web.mvp;

import com.teldevex.common.net.RetrofitManager;
import com.teldevex.common.net.helper.RxSchedulers;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class WebModel implements WebContract.Model {

    @Override
    public Observable sendCode(RequestBody requestBody) {
        return RetrofitManager.remote().sendCode(requestBody).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getInfoContent(RequestBody requestBody) {
        return RetrofitManager.remote().getInfoContent(requestBody).compose(RxSchedulers.io_main());
    }

}
