package com.teldevex.common.base;

/**
 * 描述：presenter基类
 */

public interface BasePresenter {

    //presenter释放内存，销毁observable
    void unsubscribe();
}
