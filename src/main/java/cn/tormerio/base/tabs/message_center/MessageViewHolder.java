/*
 * Holds references to one message row's child views along with its type code. The view fields are
 * package-visible and are filled by code in the same package.
 */
package cn.tormerio.base.tabs.message_center;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 消息列表行的控件; type 0 无消息, 1 收到的, 2 发出的
 */
final class MessageViewHolder {

	private int type;
	TextView titleLabel;
	TextView infoLabel;
	TextView bodyLabel;
	ImageView readImage;
	ImageView statusImage;
	LinearLayout attachmentLayout;
	ImageView thumbnailImage;
	Button openFileButton;
	Button downloadFileButton;
	ProgressBar progressBar;

	int getType() {
		return type;
	}

	void setType(int type) {
		this.type = type;
	}
}
