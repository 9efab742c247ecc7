/*
 * Builds one comment row view from a CommentVO by inflating a fresh layout on every call and
 * filling in the comment text, date and address. A thumbnail is shown only when the picture URL is
 * non-empty. The thumbnail loads a resized variant of that URL, while tapping it hands the
 * unmodified URL to ZoomImageClickListener along with this factory and the context. The sender
 * line is set only when the VO carries a member object.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.tormerio.base.utilities.DensityUtils;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

public final class CommentCellFactory {

	/**
	 * 这个方法起到根据当前的条目 创建不同的界面的作用
	 * 
	 * @param context
	 *            上下文对象
	 * @param commentVO
	 *            指定条目的VO对象
	 * 
	 */
	public final View getView(Context context, CommentVO commentVO) {

		// Inflated with no parent, so no view is recycled and each call returns a new row.
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.adapter_base_sqphoto_info_comment_cell, null);
		TextView textView;

		// 填充数据
		// 评论
		textView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_comment);

		textView.setText(commentVO.getComment());
		AppsFitnessImageView imageView = (AppsFitnessImageView) convertView
				.findViewById(R.id.comment_cell_image);
		if (!TextUtils.isEmpty(commentVO.getPic())) {// 图片地址不为空时显示图片

			imageView.setVisibility(View.VISIBLE);

			String cutTemplate = String.format("_r%dx%d", 114, 114);
			String iconUrl = commentVO.getPic();

			// Inserts the size suffix before the last dot, so "x/p.jpg" becomes
			// "x/p_r114x114.jpg".
			String afterUrl = iconUrl.substring(0, iconUrl.lastIndexOf("."))
					+ cutTemplate
					+ iconUrl.substring(iconUrl.lastIndexOf("."),
							iconUrl.length());
			// The image is requested at 57dp square, converted to pixels for this device.
			imageView.startLoadImage(afterUrl, 0, true, new int[] {
					DensityUtils.dip2px(context, 57),
					DensityUtils.dip2px(context, 57) }); // 开始加载图片
			imageView.setOnClickListener(new ZoomImageClickListener(this,
					context, iconUrl));
		} else {
			imageView.setBackgroundDrawable(null);
			// GONE rather than INVISIBLE, so the row collapses and leaves no empty image space.
			imageView.setVisibility(View.GONE);// 图片地址为空不显示ImageView控件
		}

		textView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_date);
		textView.setText(commentVO.getCreateDate()); // 日期

		TextView mMapTextView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_local);
		TextView addressView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_address);
		if (!TextUtils.isEmpty(commentVO.getAddress())
				&& !commentVO
						.getAddress()
						.equals(context.getResources().getString(R.string.unknow))) {

		}
		addressView.setText(commentVO.getAddress());
		// Without a member, the sender view keeps whatever text the layout gives it.
		if (commentVO.getmMemberVo() != null) {
			mMapTextView.setText(context.getResources().getString(
					R.string.from_comment)
					+ commentVO.getmMemberVo().getSurname());
		}
		return convertView;
	}

}
