/*
 * Callback for clicks on the navigation bar share button; it receives the button itself.
 */
package cn.tormerio.base;

import android.widget.Button;

/**
 * 导航栏分享按钮的点击监听
 */
public interface AppsFragmentListener {

	void appsShareBtClickt(Button appsShareBt);

}
