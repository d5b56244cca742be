package com.teldevex.driver;

import static com.teldevex.driver.TestSupport.awaitSalt;
import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.beanlib.stroke.StrokerOutBean;
import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.base.BaseListBean;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.ApiException;
import com.teldevex.driver.account.mvp.AccountContract;
import com.teldevex.driver.account.mvp.AccountPresenter;
import com.teldevex.driver.stroke.mvp.StrokeContract;
import com.teldevex.driver.stroke.mvp.StrokePresenter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The presenter calls no screen makes: each answer reaches the view under its request code. */
@RunWith(AppTestRunner.class)
public class PresenterCallsTest {
    /** Answers by request code: the bean, or the error's message. */
    private final Map<Integer, Object> answers = new HashMap<>();

    /**
     * Implements both view contracts, so one recorder serves either presenter. The loading
     * callbacks do nothing.
     */
    private class Recorder implements AccountContract.View, StrokeContract.View {
        public void showLoading() { }

        public void hideLoading() { }

        public void showError(int code, Throwable e) {
            // The cast makes any error other than an ApiException throw here instead of being
            // recorded.
            answers.put(code, ((ApiException) e).getMsg());
        }

        public void getSuccess(int code, BaseBean bean) {
            // The data may be null, as it is for the push id commit; containsKey still finds the
            // entry.
            answers.put(code, bean.getData());
        }
    }

    private Object await(int code) {
        waitUntil(() -> answers.containsKey(code));
        // Removing the entry matters: without it, the second goRegister would be answered by the
        // first call's stored result.
        return answers.remove(code);
    }

    @Test
    public void registersADriverWhoCanThenSignInAndCommitsThePushId() {
        // The password below is signed only after awaitSalt has returned.
        awaitSalt();
        AccountPresenter presenter = new AccountPresenter(new Recorder());
        Map<String, String> form = new HashMap<>();
        form.put("username", "wangwu");
        // The registration form carries the signed password, while signIn below is given the plain
        // one.
        form.put("password", UserInfoManager.getInstance().signPwd("wangwu99"));
        form.put("driverName", "王五 师傅");
        form.put("driverTel", "13800000009");
        presenter.goRegister(form);
        assertEquals("王五 师傅", ((UserInfoModel) await(10001)).getDriverName());
        presenter.goRegister(form);
        assertEquals("用户名已存在", await(10001));

        signIn("wangwu", "wangwu99");
        Map<String, String> push = new HashMap<>();
        push.put("registrationID", "reg-42");
        presenter.commitRegistrationID(push);
        // The commit succeeds with null data, recorded under 10048.
        assertNull(await(10048));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tripAndMileageListsArriveUnderTheirCodes() {
        signIn("zhangsan", "abc123");
        StrokePresenter presenter = new StrokePresenter(new Recorder());
        Map<String, String> page = new HashMap<>();
        page.put("pageNo", "1");
        page.put("limit", "15");
        presenter.getStrokeList(page);
        BaseListBean<StrokerOutBean> trips = (BaseListBean<StrokerOutBean>) await(10025);
        assertEquals("D1001", trips.getList().get(0).getList().get(0).getDeliveryDetailCode());

        // The same map, with type and license added, is reused as the mileage query.
        page.put("type", "01");
        page.put("license", "京B54321");
        presenter.getMileageList(page, false);
        BaseListBean<StrokeBean> mileage = (BaseListBean<StrokeBean>) await(10040);
        // Count, first code and sum are compared in one string, so a failure shows all three; here
        // they are 1 row, D0991 and 34.70.
        assertEquals("1 D0991 34.70", mileage.getList().size() + " " + mileage.getList().get(0).getDeliveryDetailCode()
                + " " + mileage.getSum());
    }
}
