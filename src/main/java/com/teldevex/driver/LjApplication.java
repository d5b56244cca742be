/*
 * Sets up app-wide services when the process starts: the default pull-to-refresh header, update
 * checking, global headers, user info, push and an activity counter. It also requests the service
 * public value from the server and saves it in preferences. onCreate runs these steps in a fixed
 * sequence after the base class setup. The update builder is kept in a static field so other code
 * can fetch it through getUpdateBuilder. The started-activity counter lets isBackground tell
 * whether any activity is currently started.
 */
package com.teldevex.driver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.user.SignBean;
import com.teldevex.common.base.BaseApplication;
import com.teldevex.common.manager.GlobalHeaderManager;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.SPUtil;
import com.teldevex.common.utils.ToastUtils;
import com.teldevex.driver.account.mvp.AccountContract;
import com.teldevex.driver.account.mvp.AccountPresenter;
import com.teldevex.driver.update.AllDialogShowStrategy;
import com.teldevex.driver.update.NotificationDownloadCreator;
import com.teldevex.driver.update.NotificationInstallCreator;
import com.teldevex.driver.update.NotificationUpdateCreator;
import com.teldevex.driver.utils.JpushUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.HashMap;

import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;

public class LjApplication extends BaseApplication {

    /**
     * Static so getUpdateBuilder can hand it out without an application reference; it stays null
     * until initUpdate has run inside onCreate.
     */
    private static UpdateBuilder updateBuilder;
    /**
     * Number of activities started and not yet stopped; it is raised in onActivityStarted, lowered
     * in onActivityStopped and read by isBackground.
     */
    private int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        initRefresh();
        initBugServer();
        initUpdate();
        GlobalHeaderManager.init(this);
        UserInfoManager.getInstance().initOnApplicationCreate(this);
        // Sends the sign request through an AccountPresenter whose view callbacks are defined
        // inline; the result is stored in preferences, not returned.
        getPublicSign();
        initJpush();
        initActivityLifecycle();
    }

    private void initActivityLifecycle() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Each start adds one, so with two activities started the count is 2 until both
                // have stopped.
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Lowered only while positive, so the counter never goes below zero.
                if (count > 0) {
                    count--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initJpush() {
        JpushUtils.init(this);
    }

    private void getPublicSign() {
        // This view has no screen: the loading callbacks do nothing, errors become a toast of the
        // exception message, and only a success for NET_POST_PUBLIC_SIGN is acted on.
        AccountPresenter presenter = new AccountPresenter(new AccountContract.View() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(int requestCode, Throwable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void getSuccess(int requestCode, BaseBean baseBean) {
                if (requestCode == Constance.NET_POST_PUBLIC_SIGN) {
                    // The response data is cast to SignBean, so this branch depends on the sign
                    // request returning that type.
                    String servicePub = ((SignBean) baseBean.getData()).getServicePub();
                    // Saved under KEY_SERVICE_PUB so the value outlives this callback and can be
                    // read later from preferences.
                    SPUtil.put(LjApplication.this, Constance.KEY_SERVICE_PUB, servicePub);
                }
            }
        });
        presenter.getPublicSign();
    }


    private void initRefresh() {
        // Registers a factory so every SmartRefreshLayout that has no header of its own gets a
        // ClassicsHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
    }


    private void initUpdate() {
        // The update check is a POST to API_UPDATE_URL that carries the header app-device:
        // android.
        CheckEntity entity = new CheckEntity();
        entity.setUrl(Constance.API_UPDATE_URL);
        HashMap<String, String> map = new HashMap<>();
        map.put("app-device", "android");
        entity.setHeaders(map);
        entity.setMethod("POST");
        updateBuilder = UpdateBuilder.create(UpdateConfig.getConfig()
                .setCheckEntity(entity)
                .setUpdateParser(new UpdateParser() {
                    @Override
                    public Update parse(String httpResponse) throws Exception {
                        // Fields are read from the response's data object; optString gives an
                        // empty string and optInt gives 0 for a missing key.
                        JSONObject json = new JSONObject(httpResponse);
                        JSONObject data = json.optJSONObject("data");
                        Update update = new Update();
                        update.setUpdateUrl(data.optString("downloadUrl"));
                        update.setVersionCode(data.optInt("versionCode"));
                        update.setVersionName(data.optString("version"));
                        update.setUpdateContent(data.optString("explains"));
                        // Forced only when flg is exactly the string "2"; "1", a missing flg
                        // (empty string) or any other value gives an optional update.
                        update.setForced(data.optString("flg").equals("2"));
                        // ignore_able defaults to false when absent.
                        update.setIgnore(data.optBoolean("ignore_able", false));
                        return update;
                    }
                })
                .setCheckNotifier(new NotificationUpdateCreator())
                .setDownloadNotifier(new NotificationDownloadCreator())
                .setUpdateStrategy(new AllDialogShowStrategy())
                .setInstallNotifier(new NotificationInstallCreator())
        );
    }

    private void initBugServer() {

    }

    public static UpdateBuilder getUpdateBuilder() {
        return updateBuilder;
    }

    //后台 true
    public boolean isBackground() {
        // count is zero once every started activity has been stopped: start A, start B, stop A,
        // stop B leaves 0, so this reports background.
        if (count > 0) {
            return false;
        } else {
            return true;
        }
    }


}
