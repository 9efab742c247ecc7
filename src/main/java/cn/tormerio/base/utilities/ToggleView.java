/*
 * Contract for components whose view can be shown or hidden on request.
 */
package cn.tormerio.base.utilities;

/**
 * 控制视图的显示和隐藏
 */
public interface ToggleView {

    public void show();

    public void hide();

}
