/*
 * Declares the view, presenter and model roles for the account package, with callers talking to
 * the presenter and the presenter talking to the model. The presenter accepts plain string maps,
 * or a set of file paths for uploads. The model accepts the finished request and returns it as an
 * RxJava Observable of BaseBean, so encoding belongs to the presenter and transport to the model.
 * Of the presenter's operations, all but fileUpLoadApply have a same-named model method;
 * fileUpLoadApply pairs with fileUpPhoto. getPublicSign and getFactoryLocation appear only on the
 * model.
 */
package com.teldevex.driver.account.mvp;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.base.BaseModel;
import com.teldevex.common.base.BasePresenter;
import com.teldevex.common.base.BaseView;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public interface AccountContract {


    /**
     * Adds nothing to BaseView, and AccountPresenter only calls showLoading on it, so a screen
     * only has to meet BaseView's contract to implement this.
     */
    interface View extends BaseView {


    }

    /**
     * The implementation copies each map entry into a JSON body one by one, and the parameterless
     * methods build their body from an empty map instead. Parameters mix Map and HashMap, so
     * callers of the HashMap methods must pass that concrete type.
     */
    interface Presenter extends BasePresenter {

        //发送验证码
        void sendCode(Map<String, String> map);

        //注册
        void goRegister(Map<String, String> map);

        //登录
        void login(Map<String, String> map);

        //忘记密码
        void forgetPass(HashMap<String, String> map);

        //个人信息
        void getMineInfo();

        void getHomeMsg(HashMap<String, String> map);

        //修改密码
        void changePwd(HashMap<String, String> map);

        //接单切换
        void switchReceive(@NotNull HashMap<String, String> map);

        //车辆维护
        void vehicleMaintenance(@NotNull HashMap<String, String> map);

        //消息阅读
        void readMessage(@NotNull HashMap<String, String> map);

        //删除消息
        void deleteMsg(@NotNull HashMap<String, String> map);

        void getReceiveDetail(@NotNull HashMap<String, String> map);

        void refuseOrder(@NotNull HashMap<String, String> map);

        void receiveOrder(@NotNull HashMap<String, String> map);

        void getNearRestingStop();

        /**
         * Takes local file paths; because this is a set, a path given twice is uploaded once.
         */
        void fileUpLoadApply(HashSet<String> files);

        void updateInfo(@NotNull HashMap<String, String> map);

        void commitRegistrationID(@NotNull Map<String, String> map);

        void getWeekEffectiveMileage(@NotNull HashMap<String, String> map);

        //上传用户当前位置
        void updateUserLocation(@NotNull Map<String, String> map);

        //获取版本
        void getVersion();

        //查看是否有任务
        void checkTask();

        void getHomeHeader();
    }

    /**
     * Each method takes the finished request and returns an Observable of BaseBean. Most take a
     * RequestBody; goRegister takes the raw map and fileUpPhoto takes named multipart parts.
     */
    interface Model extends BaseModel {
        Observable<BaseBean> sendCode(RequestBody body);

        Observable<BaseBean> goRegister(Map<String, String> map);

        Observable<BaseBean> login(RequestBody body);

        Observable<BaseBean> forgetPass(RequestBody body);

        Observable<BaseBean> getMineInfo(RequestBody body);

        Observable<BaseBean> getPublicSign(RequestBody body);

        Observable<BaseBean> getHomeMsg(RequestBody body);

        Observable<BaseBean> changePwd(RequestBody body);

        Observable<BaseBean> switchReceive(RequestBody body);

        Observable<BaseBean> vehicleMaintenance(RequestBody body);

        Observable<BaseBean> readMessage(RequestBody body);

        Observable<BaseBean> deleteMsg(RequestBody body);

        Observable<BaseBean> getReceiveDetail(RequestBody body);

        Observable<BaseBean> refuseOrder(RequestBody body);

        Observable<BaseBean> receiveOrder(RequestBody body);

        Observable<BaseBean> getNearRestingStop(RequestBody body);

        /**
         * params holds every part to send; timeStamp, token and sign repeat values that
         * AccountPresenter has already put into params as text parts.
         */
        Observable<BaseBean> fileUpPhoto(HashMap<String, RequestBody> params, String timeStamp, String token, String sign);

        Observable<BaseBean> updateInfo(RequestBody body);

        Observable<BaseBean> commitRegistrationID(RequestBody body);

        Observable<BaseBean> getWeekEffectiveMileage(RequestBody body);

        Observable<BaseBean> updateUserLocation(RequestBody body);

        Observable<BaseBean> getVersion(RequestBody body);

        Observable<BaseBean> checkTask(RequestBody body);

        Observable<BaseBean> getHomeHeader(RequestBody body);

        Observable<BaseBean> getFactoryLocation(RequestBody body);


    }
}
