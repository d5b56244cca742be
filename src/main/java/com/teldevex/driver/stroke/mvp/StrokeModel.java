/*
 * Implements every model call the same way: it takes the matching request from
 * RetrofitManager.remote() and composes it with RxSchedulers.io_main() before returning. So each
 * Observable reaches the presenter already composed and does not run until it is subscribed.
 */
package com.teldevex.driver.stroke.mvp;

import com.teldevex.common.net.RetrofitManager;
import com.teldevex.common.net.helper.RxSchedulers;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class StrokeModel implements StrokeContract.Model {

    /**
     * The raw Observable return type still satisfies the interface's Observable<BaseBean>
     * declaration, with an unchecked conversion.
     */
    @Override
    public Observable sendCode(RequestBody body) {
        return RetrofitManager.remote().sendCode(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * This method and getStrokeListNew differ only in which remote method they call; their
     * composition is identical.
     */
    @Override
    public Observable getStrokeList(RequestBody body) {
        return RetrofitManager.remote().getStrokeList(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getStrokeListNew(RequestBody body) {
        return RetrofitManager.remote().getStrokeListNew(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getStrokeDetail(RequestBody body) {
        return RetrofitManager.remote().getStrokeDetail(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Like the other methods, this adds no error handling or mapping of its own, so failures pass
     * straight to the subscriber.
     */
    @Override
    public Observable getMileageList(RequestBody body) {
        return RetrofitManager.remote().getMileageList(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getMileageListNew(RequestBody body) {
        return RetrofitManager.remote().getMileageListNew(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getUserCarPlate(RequestBody body) {
        return RetrofitManager.remote().getUserCarPlate(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getFactoryLocation(RequestBody body) {
        return RetrofitManager.remote().getFactoryLocation(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getErrStrokeList(RequestBody body) {
        return RetrofitManager.remote().getErrStrokeList(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getErrStrokeDetail(RequestBody body) {
        return RetrofitManager.remote().getErrStrokeDetail(body)
                .compose(RxSchedulers.io_main());
    }
}
