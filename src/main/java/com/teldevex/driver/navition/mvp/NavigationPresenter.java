/*
 * Presenter for the trip screen. It turns caller maps into JSON request bodies, or file paths into
 * multipart parts, and subscribes to the model's Observable. Each request uses resultBeanObserver
 * with a Constance key, so results are routed by that key through BaseMyPresenter. Some methods
 * call showLoading first; sendCode, uploadMileage, addCellCount and updateTrackDiagram do not. No
 * method checks its map, so a null map fails on keySet.
 */
package com.teldevex.driver.navition.mvp;

import com.teldevex.common.base.BaseMyPresenter;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.MyTools;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NavigationPresenter extends BaseMyPresenter<NavigationContract.View, NavigationContract.Model>
    implements NavigationContract.Presenter {

  /**
   * mView and mModel are fields inherited from BaseMyPresenter; each presenter gets its own
   * NavigationModel.
   */
  public NavigationPresenter(NavigationContract.View view) {
    this.mView = view;
    this.mModel = new NavigationModel();
  }

  @Override
  public void sendCode(Map<String, String> maps) {
    JSONObject jsonObject = new JSONObject();
    // Every caller entry is copied into the JSON first. putCommonValue then receives both the JSON
    // object and the original map, so shared fields are added after the caller's own keys.
    for (String key : maps.keySet()) {
      MyTools.putJsonValue(jsonObject, key, maps.get(key));
    }
    MyTools.putCommonValue(jsonObject, maps);
    // The Constance key tells the shared observer which request this result belongs to.
    mModel.sendCode(MyTools.getBody(jsonObject.toString()))
        .subscribe(resultBeanObserver(Constance.NET_POST_MSG_CODE));
  }

  @Override
  public void uploadMileage(Map<String, String> maps) {
    JSONObject jsonObject = new JSONObject();
    for (String key : maps.keySet()) {
      MyTools.putJsonValue(jsonObject, key, maps.get(key));
    }
    MyTools.putCommonValue(jsonObject, maps);
    mModel.uploadMileage(MyTools.getBody(jsonObject.toString()))
        .subscribe(resultBeanObserver(Constance.NET_POST_UPLOAD_MILEAGE));
  }

  @Override
  public void changeDriveStatus(Map<String, String> maps) {
    // Loading is shown before the body is built, so it is already visible if building the body
    // throws.
    mView.showLoading();
    JSONObject jsonObject = new JSONObject();
    for (String key : maps.keySet()) {
      MyTools.putJsonValue(jsonObject, key, maps.get(key));
    }
    MyTools.putCommonValue(jsonObject, maps);
    mModel.changeDriveStatus(MyTools.getBody(jsonObject.toString()))
        .subscribe(resultBeanObserver(Constance.NET_POST_CHANGE_DRIVE_STATUS));
  }

  @Override
  public void changeDriveStatusNew(Map<String, String> maps) {
    mView.showLoading();
    JSONObject jsonObject = new JSONObject();
    for (String key : maps.keySet()) {
      MyTools.putJsonValue(jsonObject, key, maps.get(key));
    }
    MyTools.putCommonValue(jsonObject, maps);
    // Reuses the NET_POST_CHANGE_DRIVE_STATUS key, so its result cannot be told apart by key from
    // changeDriveStatus.
    mModel.changeDriveStatusNew(MyTools.getBody(jsonObject.toString()))
            .subscribe(resultBeanObserver(Constance.NET_POST_CHANGE_DRIVE_STATUS));
  }

  @Override
  public void addCellCount(Map<String, String> maps) {
    JSONObject jsonObject = new JSONObject();
    for (String key : maps.keySet()) {
      MyTools.putJsonValue(jsonObject, key, maps.get(key));
    }
    MyTools.putCommonValue(jsonObject, maps);
    mModel.addCellCount(MyTools.getBody(jsonObject.toString()))
        .subscribe(resultBeanObserver(Constance.NET_POST_CHANGE_ADD_CELL_COUNT));
  }

  @Override
  public void switchReceive(Map<String, String> maps) {
    mView.showLoading();
    JSONObject jsonObject = new JSONObject();
    for (String key : maps.keySet()) {
      MyTools.putJsonValue(jsonObject, key, maps.get(key));
    }
    MyTools.putCommonValue(jsonObject, maps);
    mModel.switchReceive(MyTools.getBody(jsonObject.toString()))
        .subscribe(resultBeanObserver(Constance.NET_POST_SWITCH_RECEIVE));
  }

  @Override
  public void applyChange(Map<String, String> maps) {
    mView.showLoading();
    JSONObject jsonObject = new JSONObject();
    for (String key : maps.keySet()) {
      MyTools.putJsonValue(jsonObject, key, maps.get(key));
    }
    MyTools.putCommonValue(jsonObject, maps);
    mModel.applyChange(MyTools.getBody(jsonObject.toString()))
        .subscribe(resultBeanObserver(Constance.NET_POST_APPLY_CHANGE));
  }

  @Override
  public void updateTrackDiagram(Map<String, String> maps) {
    JSONObject jsonObject = new JSONObject();
    for (String key : maps.keySet()) {
      MyTools.putJsonValue(jsonObject, key, maps.get(key));
    }
    MyTools.putCommonValue(jsonObject, maps);
    mModel.updateTrackDiagram(MyTools.getBody(jsonObject.toString()))
        .subscribe(resultBeanObserver(Constance.NET_POST_UPLOAD_TRACK));
  }

  @Override
  public void getDriveDetail(boolean showLoad) {
    if (showLoad) {
      mView.showLoading();
    }
    JSONObject jsonObject = new JSONObject();
    // An empty map means the body holds only what putCommonValue adds.
    Map<String, String> maps = new HashMap<>();
    MyTools.putCommonValue(jsonObject, maps);
    mModel.getDriveDetail(MyTools.getBody(jsonObject.toString()))
        .subscribe(resultBeanObserver(Constance.NET_POST_DRIVE_DETAIL));
  }
  @Override
  public void getDriveDetailNew(boolean showLoad) {
    if (showLoad) {
      mView.showLoading();
    }
    JSONObject jsonObject = new JSONObject();
    Map<String, String> maps = new HashMap<>();
    MyTools.putCommonValue(jsonObject, maps);
    mModel.getDriveDetailNew(MyTools.getBody(jsonObject.toString()))
            .subscribe(resultBeanObserver(Constance.NET_POST_DRIVE_DETAIL_NEW));
  }

  @Override
  public void fileUpLoadApply(HashSet<String> filesPath) {
    Iterator<String> iterator = filesPath.iterator();
    HashMap<String, RequestBody> bodyMap = new HashMap<>();
    // Parts are numbered in the HashSet's iteration order, which need not match the order the
    // paths were added.
    int index = 0;
    while (iterator.hasNext()) {
      String filePath = iterator.next();
      File file = new File(filePath);
      // Multipart part name with the file name embedded
      String key = "file" + index + "\";filename=\"" + file.getName();
      // Every file is labelled image/png whatever its extension.
      RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
      bodyMap.put(key, body);
      index++;
    }
    // Milliseconds since the epoch, as a decimal string.
    String timeStamp = String.valueOf(new Date().getTime());
    String token = UserInfoManager.getInstance().getToken();
    HashMap<String, String> maps = new HashMap<>();
    maps.put("token", token);
    maps.put("timeStamp", timeStamp);
    // The sign covers only token and timeStamp, not the file parts.
    String sign = MyTools.getSign(maps);
    bodyMap.put("token", MyTools.toRequestBodyOfText(token));
    bodyMap.put("timeStamp", MyTools.toRequestBodyOfText(timeStamp));
    bodyMap.put("sign", MyTools.toRequestBodyOfText(sign));
    // The three extra arguments duplicate values already inside bodyMap.
    mModel.fileUpPhoto(bodyMap, timeStamp, token, sign)
        .subscribe(resultBeanObserver(Constance.NET_POST_FILE_UPLOAD));
  }

  @Override
  public void unsubscribe() {
    // Empties the base class's mSubscriptions container.
    mSubscriptions.clear();
  }
}
