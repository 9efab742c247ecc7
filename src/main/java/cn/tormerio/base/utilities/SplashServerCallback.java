/*
 * Dialog listener for the splash screen. Each of the three buttons selects a server in
 * AppsDataInfo, re-runs the splash activity's data setup and dismisses the dialog. callBack
 * instead just closes the activity.
 */
package cn.tormerio.base.utilities;

import android.content.Context;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.AppsSplashActivity;

final class SplashServerCallback implements DialogListener {

    private final Context context;
    private final CustomDialog dialog;

    /**
     * The context must be an AppsSplashActivity, because every handler casts it to one.
     */
    SplashServerCallback(Context context, CustomDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void DialogLeftBTOnClick() {
        AppsDataInfo.getInstance(context).SetDevelopment_118Server();
        ((AppsSplashActivity) context).initActivityData();
        dialog.DialgCancel();
    }

    @Override
    public void DialogOneButton() {
        AppsDataInfo.getInstance(context).SetDevelopment_108Server();
        ((AppsSplashActivity) context).initActivityData();
        dialog.DialgCancel();
    }

    @Override
    public void DialogRigtBTOnClick() {
        AppsDataInfo.getInstance(context).SetProductionServer();
        ((AppsSplashActivity) context).initActivityData();
        dialog.DialgCancel();
    }

    /**
     * Unlike the button handlers, this changes no server setting and does not dismiss the dialog
     * before ending the activity.
     */
    @Override
    public void callBack() {
        ((AppsSplashActivity) context).finish();
    }

}
