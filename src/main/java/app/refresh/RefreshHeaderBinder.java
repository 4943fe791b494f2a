/*
 * Callback that receives a refresh header to bind and the SmartRefreshLayout to attach.
 */
package app.refresh;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * 刷新布局的回调接口
 */
public interface RefreshHeaderBinder {

    void bindHeader(RefreshHeader header);

    void attachLayout(SmartRefreshLayout layout);
}
