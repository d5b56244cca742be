/*
 * Generic presenter holding a view, a model and a container of subscriptions, and building the
 * RxJava observer that turns each BaseBean response into a call on the view. Every observer adds
 * its subscription to mSubscriptions, so all pending requests can be disposed together. The int
 * passed to resultBeanObserver comes back to the view as the request tag, letting one view tell
 * several requests apart.
 */
package com.teldevex.common.base;

import android.support.annotation.NonNull;
import android.util.Log;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.net.helper.ApiException;
import com.teldevex.common.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 描述：我的presenter
 */
public class BaseMyPresenter<V extends BaseView, M extends BaseModel> {

    /**
     * Must be set before any response arrives, because onNext and onError call it without a null
     * check.
     */
    public V mView;
    public M mModel;
    /**
     * Collects the subscription of every observer this presenter creates; disposing it cancels
     * them all at once.
     */
    public CompositeDisposable mSubscriptions = new CompositeDisposable();


    public Observer<BaseBean> resultBeanObserver(final int type) {
        return new Observer<BaseBean>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(@NonNull BaseBean t) {
                mView.hideLoading();
                // S200 goes to getSuccess; V10000 toasts the server message and then also goes to
                // getSuccess. Every other code, listed or not, becomes an ApiException with that
                // code and message sent to showError; E10020, for example, reaches the views'
                // login-expired branch. The constant-first equals keeps a null code from throwing;
                // it falls to the last branch.
                if ("S200".equals(t.getReturnCode())) {
                    mView.getSuccess(type, t);
                } else if ("V10000".equals(t.getReturnCode())) {
                    ToastUtils.showToast(t.getMsg());
                    mView.getSuccess(type, t);
                } else if ("V10001".equals(t.getReturnCode())) {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                } else if ("E10001".equals(t.getReturnCode())) {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                } else if ("E10002".equals(t.getReturnCode())) {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                } else if ("E10003".equals(t.getReturnCode())) {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                } else if ("E10004".equals(t.getReturnCode())) {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                } else if ("E10010".equals(t.getReturnCode())) {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                } else if ("E10020".equals(t.getReturnCode())) {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                } else if ("E10030".equals(t.getReturnCode())) {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                } else {
                    mView.showError(type, new ApiException(t.getReturnCode(), t.getMsg()));
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The full stack trace is logged, and then the raw throwable, not an ApiException,
                // goes to showError, which toasts its message.
                Log.e("errortag", getStackTrace(e));
                mView.hideLoading();
                mView.showError(type, e);
            }

            // Nothing to do on completion, since onNext and onError already hide the loading
            // dialog.
            @Override
            public void onComplete() {
            }
        };
    }


    /**
     * Prints the stack trace into a string buffer; the finally block closes the writer even if
     * printing throws.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);

        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

}
