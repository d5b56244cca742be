/*
 * Turns each contract operation into a call on the shared Retrofit remote service. Each method
 * passes the body straight through and applies the RxSchedulers io_main transformer. No request is
 * built or checked here. Every method is declared with a raw Observable return type, which still
 * satisfies the contract's Observable<BaseBean> through an unchecked conversion.
 */
package com.teldevex.driver.navition.mvp;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.net.RetrofitManager;
import com.teldevex.common.net.helper.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class NavigationModel implements NavigationContract.Model {
  @Override
  public Observable sendCode(RequestBody body) {
    // The endpoint method has the same name as the contract method. The presenter's subscribe call
    // is what consumes the result.
    return RetrofitManager.remote().sendCode(body)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable getDriveDetail(RequestBody body) {
    return RetrofitManager.remote().getDriveDetail(body)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable uploadMileage(RequestBody body) {
    return RetrofitManager.remote().uploadMileage(body)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable changeDriveStatus(RequestBody body) {
    return RetrofitManager.remote().changeDriveStatus(body)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable changeDriveStatusNew(RequestBody body) {
    // Same shape as changeDriveStatus but calls the separate New endpoint.
    return RetrofitManager.remote().changeDriveStatusNew(body)
            .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable addCellCount(RequestBody body) {
    return RetrofitManager.remote().addCellCount(body)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable switchReceive(RequestBody body) {
    return RetrofitManager.remote().switchReceive(body)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable applyChange(RequestBody body) {
    return RetrofitManager.remote().applyChange(body)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable updateTrackDiagram(RequestBody body) {
    return RetrofitManager.remote().updateTrackDiagram(body)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable getDriveDetailNew(RequestBody body) {
    // Separate endpoint from getDriveDetail; the presenter gives it its own result constant.
    return RetrofitManager.remote().getDriveDetailNew(body)
            .compose(RxSchedulers.<BaseBean>io_main());
  }

  @Override
  public Observable fileUpPhoto(HashMap<String, RequestBody> bodyMap, String timeStamp, String token, String sign) {
    // Only bodyMap is forwarded. timeStamp, token and sign reach the server because the presenter
    // already put them into bodyMap as parts.
    return RetrofitManager.remote().fileUpPhoto(bodyMap)
        .compose(RxSchedulers.<BaseBean>io_main());
  }

}
