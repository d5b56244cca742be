/*
 * Declares the view, model and presenter roles for the trip, mileage, error-record, plate,
 * factory-location and code requests. Presenters take string maps, and models take a ready-built
 * RequestBody and return an Observable of BaseBean.
 */
package com.teldevex.driver.stroke.mvp;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.base.BaseModel;
import com.teldevex.common.base.BasePresenter;
import com.teldevex.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public interface StrokeContract {
    /**
     * This role adds no members of its own beyond what BaseView declares.
     */
    interface View extends BaseView {

    }

    /**
     * Every method takes a prepared request body and returns an Observable<BaseBean>, so the JSON
     * is built by the presenter.
     */
    interface Model extends BaseModel {
        Observable<BaseBean> sendCode(RequestBody body);

        Observable<BaseBean> getStrokeList(RequestBody body);

        Observable<BaseBean> getStrokeListNew(RequestBody body);

        Observable<BaseBean> getStrokeDetail(RequestBody body);

        Observable<BaseBean> getMileageList(RequestBody body);

        Observable<BaseBean> getMileageListNew(RequestBody body);

        Observable<BaseBean> getUserCarPlate(RequestBody body);

        Observable<BaseBean> getFactoryLocation(RequestBody body);

        Observable<BaseBean> getErrStrokeList(RequestBody body);

        Observable<BaseBean> getErrStrokeDetail(RequestBody body);
    }

    /**
     * Presenter methods take plain key/value maps, and the two parameterless calls send only
     * common values. Results come back through the presenter's observers.
     */
    interface Presenter extends BasePresenter {
        void sendCode(Map<String, String> params);

        void getStrokeList(@NotNull Map<String, String> params);

        void getStrokeListNew(@NotNull Map<String, String> params);

        void getStrokeDetail(@NotNull Map<String, String> params);

        /**
         * isShowLoading lets a caller skip the loading indicator, for example on a repeat list
         * request.
         */
        void getMileageList(@NotNull Map<String, String> params, boolean isShowLoading);

        void getMileageListNew(@NotNull Map<String, String> params, boolean isShowLoading);

        void getUserCarPlate();

        void getFactoryLocation();

        void getErrStrokeList(@NotNull Map<String, String> params, boolean isShowLoading);

        void getErrStrokeDetail(@NotNull Map<String, String> params);
    }
}
