package com.teldevex.common.base;

import com.teldevex.beanlib.base.BaseBean;

/**
 * 描述：view基类
 */

public interface BaseView {
    //显示Loading
    void showLoading();
    //隐藏Loading
    void hideLoading();
    //请求失败
    void showError(int requestTag, Throwable e);
    //数据返回成功
    void getSuccess(int requestTag, BaseBean result);
}
