/*
 * Callback given a refresh header when its spinner style changes from one style to another.
 */
package app.refresh;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 刷新布局的回调接口
 */
public interface LayoutCallback {

    void onLayout(RefreshHeader header, SpinnerStyle from, SpinnerStyle to);
}
