/*
 * Implements the model role by forwarding each request to RetrofitManager.remote() and composing
 * RxSchedulers.io_main() onto the returned stream. No method builds or inspects a body, because
 * encoding happens in AccountPresenter. No method keeps a reference to the stream it returns, so
 * subscribing and disposing are left to the caller.
 */
package com.teldevex.driver.account.mvp;

import com.teldevex.common.net.RetrofitManager;
import com.teldevex.common.net.helper.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Holds no fields, and each method calls the same-named method on RetrofitManager.remote(). Adding
 * an endpoint therefore means adding it to the remote service, to AccountContract.Model and here.
 */
public class AccountModel implements AccountContract.Model {
    /**
     * Same shape as every method here: the body passes through untouched and io_main is composed
     * on, so scheduling is chosen in one shared transformer rather than per endpoint.
     */
    @Override
    public Observable sendCode(RequestBody body) {
        // A new composed Observable is built on each call; the response reaches the caller only
        // through its own subscription to it.
        return RetrofitManager.remote()
                .sendCode(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike the others, this passes the raw map to the remote call instead of a RequestBody. As a
     * result, the presenter's JSON and common-field steps never run for registration.
     */
    @Override
    public Observable goRegister(Map<String, String> map) {
        return RetrofitManager.remote()
                .goRegister(map)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable login(RequestBody body) {
        return RetrofitManager.remote()
                .login(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable forgetPass(RequestBody body) {
        return RetrofitManager.remote()
                .forgetPass(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getMineInfo(RequestBody body) {
        return RetrofitManager.remote()
                .getMineInfo(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * AccountContract.Presenter has no matching method, so callers reach this through
     * AccountPresenter.getPublicSign on the concrete class.
     */
    @Override
    public Observable getPublicSign(RequestBody body) {
        return RetrofitManager.remote()
                .getPublicSign(body)
                .compose(RxSchedulers.io_main());
    }


    @Override
    public Observable getHomeMsg(RequestBody body) {
        return RetrofitManager.remote()
                .getHomeMsg(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable changePwd(RequestBody body) {
        return RetrofitManager.remote()
                .changePwd(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable switchReceive(RequestBody body) {
        return RetrofitManager.remote()
                .switchReceive(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable vehicleMaintenance(RequestBody body) {
        return RetrofitManager.remote()
                .vehicleMaintenance(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable readMessage(RequestBody body) {
        return RetrofitManager.remote()
                .readMessage(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getNearRestingStop(RequestBody body) {
        return RetrofitManager.remote()
                .getNearRestingStop(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable deleteMsg(RequestBody body) {
        return RetrofitManager.remote()
                .deleteMsg(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getReceiveDetail(RequestBody body) {
        return RetrofitManager.remote()
                .getReceiveDetail(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable refuseOrder(RequestBody body) {
        return RetrofitManager.remote()
                .refuseOrder(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable receiveOrder(RequestBody body) {
        return RetrofitManager.remote()
                .receiveOrder(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * updateInfo follows the common shape; the presenter has already merged the caller's map and
     * common fields into the body.
     */
    @Override
    public Observable updateInfo(RequestBody body) {
        return RetrofitManager.remote()
                .updateInfo(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable updateUserLocation(RequestBody body) {
        return RetrofitManager.remote()
                .updateUserLocation(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getVersion(RequestBody body) {
        return RetrofitManager.remote()
                .getVersion(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable checkTask(RequestBody body) {
        return RetrofitManager.remote()
                .checkTask(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The body arrives already built from the caller's map plus common fields; nothing is added
     * here.
     */
    @Override
    public Observable commitRegistrationID(RequestBody body) {
        return RetrofitManager.remote()
                .commitRegistrationID(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getWeekEffectiveMileage(RequestBody body) {
        return RetrofitManager.remote()
                .getWeekEffectiveMileage(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getHomeHeader(RequestBody body) {
        return RetrofitManager.remote()
                .getHomeHeader(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Like getPublicSign, this has no counterpart on AccountContract.Presenter and is reached
     * through AccountPresenter.getFactoryLocation.
     */
    @Override
    public Observable getFactoryLocation(RequestBody body) {
        return RetrofitManager.remote()
                .getFactoryLocation(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Only params goes to the remote call. It already carries timeStamp, token and sign as text
     * parts, which AccountPresenter.fileUpLoadApply added next to the file parts.
     */
    @Override
    public Observable fileUpPhoto(HashMap<String, RequestBody> params, String timeStamp, String token, String sign) {
        return RetrofitManager.remote()
                .fileUpPhoto(params)
                .compose(RxSchedulers.io_main());
    }
}
