/*
 * Declares the app's HTTP calls as a Retrofit interface: each method maps to one POST endpoint,
 * and each answer is parsed into a BaseBean wrapping a typed payload and delivered through an
 * RxJava Observable. Every call except goRegister and fileUpPhoto sends a caller-built RequestBody
 * under a JSON content-type header, so callers serialize the parameters themselves. Registration
 * sends form fields, and photo upload sends multipart parts. The methods after the SAAS marker use
 * api/v1/saas paths, and several of them parallel endpoints declared earlier in the interface.
 */
package com.teldevex.common.api;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.base.CheckTaskBean;
import com.teldevex.beanlib.base.PhotoBean;
import com.teldevex.beanlib.base.UpdateBean;
import com.teldevex.beanlib.message.MessageBean;
import com.teldevex.beanlib.navigation.DriveDetailBean;
import com.teldevex.beanlib.receive.ReceiveDetailBean;
import com.teldevex.beanlib.store.ErrorStokeBean;
import com.teldevex.beanlib.store.NearStoreBean;
import com.teldevex.beanlib.stroke.LimitCarBean;
import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.beanlib.stroke.StrokerOutBean;
import com.teldevex.beanlib.user.HomeHeaderBean;
import com.teldevex.beanlib.user.SignBean;
import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.base.BaseListBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * RemoteService 登录、注册、获取验证码、修改用户信息
 */
public interface RemoteService {

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the configured base URL
     * and keeps its path prefix.
     */
    @Headers("content-type:application/json")//获取短信验证码
    @POST("api/info/sendSms")
    Observable<BaseBean<Object>> sendCode(@Body RequestBody params);

    @Headers("content-type:application/json")//登录
    @POST("api/driver/login")
    Observable<BaseBean<UserInfoModel>> login(@Body RequestBody params);

    @Headers("content-type:application/json")//获取个人信息
    @POST("api/driver/getInfo")
    Observable<BaseBean<UserInfoModel>> getMineInfo(@Body RequestBody params);

    @Headers("content-type:application/json")//修改个人信息
    @POST("api/driver/updateInfo")
    Observable<BaseBean<Object>> updateInfo(@Body RequestBody params);

    @Headers("content-type:application/json")//修改密码
    @POST("api/driver/updatePassword")
    Observable<BaseBean<Object>> changePwd(@Body RequestBody params);

    @Headers("content-type:application/json")//忘记密码
    @POST("api/driver/retrievePassword")
    Observable<BaseBean<Object>> forgetPass(@Body RequestBody params);

    @Headers("content-type:application/json")//获取版本更新
    @POST("api/info/getVersion")
    Observable<BaseBean<UpdateBean>> getVersion(@Body RequestBody params);

    @Headers("content-type:application/json")//获取推送消息
    @POST("api/info/messageList")
    Observable<BaseBean<BaseListBean<MessageBean>>> getHomeMsg(@Body RequestBody params);

    @Headers("content-type:application/json")//开启接单
    @POST("api/driver/tag")
    Observable<BaseBean<Object>> switchReceive(@Body RequestBody params);

    @Headers("content-type:application/json")//获取司机当前订单详情
    @POST("api/deliveryDetail/deliveryDetail")
    Observable<BaseBean<DriveDetailBean>> getDriveDetail(@Body RequestBody params);

    /**
     * receiveOrder and refuseOrder hit the same acceptOrRefused path with the same signature, so
     * whether an order is accepted or refused depends only on what the caller puts in the body.
     */
    @Headers("content-type:application/json")//接单或拒绝
    @POST("api/deliveryDetail/acceptOrRefused")
    Observable<BaseBean<Object>> receiveOrder(@Body RequestBody params);

    @Headers("content-type:application/json")//接单或拒绝
    @POST("api/deliveryDetail/acceptOrRefused")
    Observable<BaseBean<Object>> refuseOrder(@Body RequestBody params);

    @Headers("content-type:application/json")//查询车牌号
    @POST("api/driver/getAllCarLicense")
    Observable<BaseBean<ArrayList<LimitCarBean>>> getUserCarPlate(@Body RequestBody params);

    /**
     * This call is form-encoded, unlike its neighbours: each map entry is sent as one URL-encoded
     * field, so values must be strings and no JSON body is built. Its path also sits under
     * api/sc/home.
     */
    @FormUrlEncoded
    @POST("api/sc/home/userRegister")//司机注册
    Observable<BaseBean<UserInfoModel>> goRegister(@FieldMap Map<String, String> params);

    @Headers("content-type:application/json")//获取司机里程历史
    @POST("api/deliveryDetail/myAllDetail")
    Observable<BaseBean<BaseListBean<StrokerOutBean>>> getStrokeList(@Body RequestBody params);

    /**
     * The payload is nested twice: a list bean whose items are themselves list beans of
     * ErrorStokeBean. Callers must unwrap two levels to reach the entries.
     */
    @Headers("content-type:application/json")//获取司机异常里程历史
    @POST("api/deliveryDetail/myAbnormalDetail")
    Observable<BaseBean<BaseListBean<BaseListBean<ErrorStokeBean>>>> getErrStrokeList(@Body RequestBody params);

    /**
     * Returns the same StrokeBean type as getStrokeDetail, but from the deliveryDetail path rather
     * than the v1 saas one, so both feed the same model and its flg-based change reason.
     */
    @Headers("content-type:application/json")//查询司机里程详情
    @POST("api/deliveryDetail/detail")
    Observable<BaseBean<StrokeBean>> getErrStrokeDetail(@Body RequestBody params);

    @Headers("content-type:application/json")//获取servicePub
    @POST("api/info/getPub")
    Observable<BaseBean<SignBean>> getPublicSign(@Body RequestBody params);

    /**
     * The payload here is a bare string rather than a model bean.
     */
    @Headers("content-type:application/json")//查询信息内容
    @POST("api/info/content")
    Observable<BaseBean<String>> getInfoContent(@Body RequestBody params);

    @Headers("content-type:application/json")//删除消息
    @POST("api/info/delMessage")
    Observable<BaseBean<Object>> deleteMsg(@Body RequestBody params);

    @Headers("content-type:application/json")//查询收货单
    @POST("api/deliveryDetail/receiveDetail")
    Observable<BaseBean<ReceiveDetailBean>> getReceiveDetail(@Body RequestBody params);

    /**
     * Two calls change waybill status: this one on the deliveryDetail path and
     * changeDriveStatusNew on the v1 saas path. The caller chooses which endpoint to use.
     */
    @Headers("content-type:application/json")//修改运单状态
    @POST("api/deliveryDetail/updateDeliveryDetailFlg")
    Observable<BaseBean<Object>> changeDriveStatus(@Body RequestBody params);

    @Headers("content-type:application/json")//申请变更
    @POST("api/info/applyChange")
    Observable<BaseBean<Object>> applyChange(@Body RequestBody params);

    @Headers("content-type:application/json")//保存有效里程
    @POST("api/deliveryDetail/uploadTheMileage")
    Observable<BaseBean<Object>> uploadMileage(@Body RequestBody params);

    @Headers("content-type:application/json") //查看任务状态;
    @POST("api/deliveryDetail/detectionTask")
    Observable<BaseBean<CheckTaskBean>> checkTask(@Body RequestBody params);

    /**
     * The response is typed as CheckTaskBean, the same model checkTask uses.
     */
    @Headers("content-type:application/json")  //功能描述：修改推送注册ID;
    @POST("api/info/changePushId")
    Observable<BaseBean<CheckTaskBean>> commitRegistrationID(@Body RequestBody params);

    @Headers("content-type:application/json")  //运单状态;
    @POST("api/v1/saas/changetState")
    Observable<BaseBean<Object>> changeDriveStatusNew(@Body RequestBody params);

    @Headers("content-type:application/json")  //已读消息;
    @POST("api/info/readMessage")
    Observable<BaseBean<Object>> readMessage(@Body RequestBody params);

    /**
     * Returns the site list as a plain ArrayList rather than wrapped in a BaseListBean.
     */
    @Headers("content-type:application/json")  //获取全部站点;
    @POST("api/site/getAllSite")
    Observable<BaseBean<ArrayList<NearStoreBean>>> getNearRestingStop(@Body RequestBody params);

    @Headers("content-type:application/json")  //提交路况图片;
    @POST("api/deliveryDetail/updateTrackDiagram")
    Observable<BaseBean<Object>> updateTrackDiagram(@Body RequestBody params);

    @Headers("content-type:application/json")  //上传车保养时间
    @POST("api/driver/vehicleMaintenance")
    Observable<BaseBean<Object>> vehicleMaintenance(@Body RequestBody params);

    /**
     * Sent as multipart: each map key becomes a part name, and its RequestBody supplies that
     * part's content and media type. No content-type header is fixed here because multipart sets
     * its own boundary.
     */
    @Multipart
    @POST("api/files/web/upload")//上传图片
    Observable<BaseBean<PhotoBean>> fileUpPhoto(@PartMap HashMap<String, RequestBody> map);

    /**
     * *********************************************以下是SAAS版**********************************************
     */
    @Headers("content-type:application/json")//获取首页数据
    @POST("api/v1/saas/homeHead")
    Observable<BaseBean<HomeHeaderBean>> getHomeHeader(@Body RequestBody params);

    /**
     * Uses an api/info path although it is declared among the api/v1/saas calls.
     */
    @Headers("content-type:application/json")  //上传定位
    @POST("api/info/uploadCoordinates")
    Observable<BaseBean<Object>> updateUserLocation(@Body RequestBody params);

    /**
     * This is the v1 saas counterpart of getStrokeList and returns the same BaseListBean of
     * StrokerOutBean from a different path.
     */
    @Headers("content-type:application/json")  //获取司机运单记录
    @POST("api/v1/saas/myAllDetail")
    Observable<BaseBean<BaseListBean<StrokerOutBean>>> getStrokeListNew(@Body RequestBody params);

    /**
     * This is the v1 saas counterpart of getDriveDetail, with the same DriveDetailBean result.
     */
    @Headers("content-type:application/json")  //获取司机任务当前状态
    @POST("api/v1/saas/transportDetail")
    Observable<BaseBean<DriveDetailBean>> getDriveDetailNew(@Body RequestBody params);

    @Headers("content-type:application/json") //查询司机里程详情
    @POST("api/v1/saas/detail")
    Observable<BaseBean<StrokeBean>> getStrokeDetail(@Body RequestBody params);

    /**
     * getMileageList and getMileageListNew share the same path, body type and result type, so they
     * send identical requests.
     */
    @Headers("content-type:application/json") //查询司机有效里程列表
    @POST("api/v1/saas/getMyEffectiveMileage")
    Observable<BaseBean<BaseListBean<StrokeBean>>> getMileageList(@Body RequestBody params);

    @Headers("content-type:application/json") //查询司机有效里程列表
    @POST("api/v1/saas/getMyEffectiveMileage")
    Observable<BaseBean<BaseListBean<StrokeBean>>> getMileageListNew(@Body RequestBody params);

    @Headers("content-type:application/json") //增加安卓icell渲染次数
    @POST("api/info/cell")
    Observable<BaseBean<Object>> addCellCount(@Body RequestBody params);

    /**
     * Returns the same BaseListBean of StrokeBean shape as the mileage-list calls, so the same
     * list handling can serve both.
     */
    @Headers("content-type:application/json") //查询一周的有效里程
    @POST("api/v1/saas/myHeadAllDetail")
    Observable<BaseBean<BaseListBean<StrokeBean>>> getWeekEffectiveMileage(@Body RequestBody params);

    /**
     * Returns UserInfoModel, the same type as login and getMineInfo, but here from the v1 saas
     * getInfo path.
     */
    @Headers("content-type:application/json") //查询安装码端坐标
    @POST("api/v1/saas/getInfo")
    Observable<BaseBean<UserInfoModel>> getFactoryLocation(@Body RequestBody params);

}
