/*
 * MVP contract for the trip screen. The Presenter takes plain string maps, a loading flag or a set
 * of file paths, and builds request bodies. It passes them to the Model, whose operations each
 * return an Observable of BaseBean. The View adds nothing to BaseView, so results reach the screen
 * through whatever BaseView and the presenter base class provide.
 */
package com.teldevex.driver.navition.mvp;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.base.BaseModel;
import com.teldevex.common.base.BasePresenter;
import com.teldevex.common.base.BaseView;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.RequestBody;

public interface NavigationContract {
  interface Model extends BaseModel {

    Observable<BaseBean> sendCode(RequestBody body);

    Observable<BaseBean> getDriveDetail(RequestBody body);

    Observable<BaseBean> uploadMileage(RequestBody body);

    Observable<BaseBean> changeDriveStatus(RequestBody body);
    Observable<BaseBean> changeDriveStatusNew(RequestBody body);

    Observable<BaseBean> addCellCount(RequestBody body);

    Observable<BaseBean> switchReceive(RequestBody body);

    Observable<BaseBean> applyChange(RequestBody body);

    Observable<BaseBean> updateTrackDiagram(RequestBody body);

    Observable<BaseBean> getDriveDetailNew(RequestBody body);

    /**
     * Besides the multipart parts, timeStamp, token and sign are passed here separately; the
     * presenter also adds the same three values to bodyMap as text parts.
     */
    Observable<BaseBean> fileUpPhoto(HashMap<String, RequestBody> bodyMap, String timeStamp, String token, String sign);

  }

  interface View extends BaseView {

  }

  interface Presenter extends BasePresenter {
    void sendCode(Map<String, String> maps);

    /**
     * showLoad only decides whether the view's loading state is shown before the request; the body
     * carries no caller data.
     */
    void getDriveDetail(boolean showLoad);
    void getDriveDetailNew(boolean showLoad);

    void uploadMileage(Map<String,String> maps);

    void changeDriveStatus(Map<String, String> maps);
    void changeDriveStatusNew(Map<String, String> maps);

    void addCellCount(Map<String, String> maps);

    void switchReceive(Map<String, String> maps);

    void applyChange(Map<String, String> maps);

    void updateTrackDiagram(Map<String, String> maps);

    /**
     * Each path is read as a file and sent as one multipart part.
     */
    void fileUpLoadApply(HashSet<String> file);
  }
}
