package cn.tormerio.shell.tabs.longpush.layout1;

import android.view.View;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class DeleteClickListener implements View.OnClickListener {
	final LongPushLayout1FragmentDetail detail;

	DeleteClickListener(LongPushLayout1FragmentDetail paramGridLayout1FragmentDetail) {
		this.detail = paramGridLayout1FragmentDetail;
	}

	public final void onClick(View paramView) {
		
		try {
			CustomDialog localCustomDialog = new CustomDialog(
					this.detail.getActivity(), 2);
			localCustomDialog.show();
			localCustomDialog
					.setDialogMessage(R.string.is_delete_message);
			localCustomDialog
					.setDialogLeftButText(R.string.APPS123APN_confirm);
			localCustomDialog
					.setDialogRightButText(R.string.APPS123APN_cancel);
			localCustomDialog.setDialogBtClickinterfaceListen(new DeleteDialogListener(
					this, localCustomDialog));
		} catch (Exception localException) {

			localException.printStackTrace();
		}
	}
}
