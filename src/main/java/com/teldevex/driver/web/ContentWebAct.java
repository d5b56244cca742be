/*
 * Screen that shows HTML content in a WebView, either carried in by a MessageBean or fetched from
 * the server by a numeric type. show() puts the type and bean into the Intent, and initData()
 * reads them back. initData() sets the title from the bean or from the type. It then renders the
 * bean's content at once, or builds a WebPresenter and asks it for the content. The server's reply
 * arrives in getSuccess(), which renders it only for the info-content request tag.
 */
package com.teldevex.driver.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.message.MessageBean;
import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.driver.R;
import com.teldevex.driver.web.mvp.WebContract;
import com.teldevex.driver.web.mvp.WebPresenter;

import java.util.HashMap;

/**
 * des:html网页
 */
public class ContentWebAct extends BaseActivity<WebContract.Presenter> implements WebContract.View {

    @BindView(R.id.ll_home_title)
    RelativeLayout llHomeTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.web_view)
    WebView web_view;

    private final static String KEY_DATA = "key_data";
    private final static String KEY_TYPE = "key_type";
    /**
     * Read from the Intent in initData() and left at 0 when no type extra was passed. In that case
     * no title is set unless a bean supplies one, and the request is still sent with type "0".
     */
    private int type = 0;       // 1：是关于我们    2：帮助中心

    public static void show(Context context, int type, MessageBean messageBean) {
        Intent intent = new Intent(context, ContentWebAct.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_DATA, messageBean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        MessageBean messageBean = (MessageBean) getIntent().getSerializableExtra(KEY_DATA);
        if (messageBean != null) {
            tvTitle.setText(messageBean.getTitle());
        } else {
            if (type == 1) {
                tvTitle.setText("关于我们");
            } else if (type == 2) {
                tvTitle.setText("帮助中心");
            }
        }

        if (messageBean == null) {      // 非message跳转过来的，从服务端获取内容
            mPresenter = new WebPresenter(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            mPresenter.getInfoContent(params);
        } else {
            // Renders the bean's HTML directly as UTF-8 text with no base URL, so no server
            // request is made on this path.
            web_view.loadDataWithBaseURL(null, messageBean.getContent(), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected int getStatusBarColor() {
        return android.R.color.transparent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_web;
    }

    @Override
    public void getSuccess(int requestTag, BaseBean bean) {
        super.getSuccess(requestTag, bean);
        if (requestTag == Constance.NET_POST_INFO_CONTENT) {
            // The data field is cast to String, so the reply for this tag must carry the HTML as a
            // string; any other type throws ClassCastException here.
            setContent((String) bean.getData());
        }
    }

    private void setContent(String content){
        web_view.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
