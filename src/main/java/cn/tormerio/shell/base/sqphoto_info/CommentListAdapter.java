/*
 * Fills each comment row with its text, date, address and author line, plus an optional image. The
 * image is a 114x114 thumbnail that opens a zoom view on tap. The constructor makes sure the
 * application-wide map manager exists before any rows are built.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.BaseListAdapter;
import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.utilities.DensityUtils;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;

import java.util.List;

/**
 * 评论列表适配器
 * 
 */
public final class CommentListAdapter extends BaseListAdapter<CommentVO> {

	/* 百度地图 */
	private MKSearch mapSearch = null;
	AppsMapApplication mapApplication;
	public String showTitle;

	/**
	 * 评论列表适配器
	 * 
	 * @param list
	 *            数据源
	 * @param context
	 *            上下文
	 */
	public CommentListAdapter(List<CommentVO> list, Context context) {
		super(list, context);
		// The application object must be an AppsMapApplication; the map manager is stored there so
		// every adapter shares one instance.
		mapApplication = (AppsMapApplication) context.getApplicationContext();
		// The manager is created and initialised only once, on the first adapter built while it is
		// still null.
		if (mapApplication.mapManager == null) {
			mapApplication.mapManager = new BMapManager(context);
			// 初始化百度地图管理器
			mapApplication.mapManager.init("YOUR_BAIDU_MAP_KEY",
					new AppsMapApplication.MyGeneralListener());
		}
		mapSearch = new MKSearch();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused as they are, so every field below must be set or cleared
		// explicitly to avoid showing an earlier row's data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_base_sqphoto_info_comment_cell, null);
		}
		CommentVO commentVO = list.get(position);
		TextView textView;

		// 填充数据
		// 评论
		textView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_comment);

		textView.setText(commentVO.getComment());

		// ImageView : AppsFitnessImageView
		AppsFitnessImageView mImageView = (AppsFitnessImageView) convertView
				.findViewById(R.id.comment_cell_image);

		if (!TextUtils.isEmpty(commentVO.getPic())) {// 图片地址不为空时显示图片

			mImageView.setVisibility(View.VISIBLE);

			// 开始加载图片
			String cutTemplate = String.format("_r%dx%d", 114, 114);
			String imageUrl = commentVO.getPic();

			// The thumbnail suffix goes before the last dot, for example "a/b.jpg" becomes
			// "a/b_r114x114.jpg". The URL must contain a dot, or lastIndexOf returns -1 and
			// substring throws.
			String imageUrlBigTmp = imageUrl.substring(0, imageUrl
					.lastIndexOf("."))
					+ cutTemplate
					+ imageUrl.substring(imageUrl.lastIndexOf("."), imageUrl
							.length());

			mImageView.startLoadImage(imageUrlBigTmp, 0, true, new int[] {
					DensityUtils.dip2px(context, 57), DensityUtils.dip2px(context, 57) });
			// The click handler gets the untouched original URL, not the thumbnail, so the zoom
			// view loads the full image.
			mImageView.setOnClickListener(new CommentImageClickListener(this,
					imageUrl));
		} else {
			// Clearing the background stops a recycled row from keeping the previous comment's
			// picture.
			mImageView.setBackgroundDrawable(null);
			mImageView.setVisibility(View.GONE);// 图片地址为空不显示ImageView控件
		}

		textView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_date);
		textView.setText(commentVO.getCreateDate()); // 日期

		TextView mMapTextView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_local);
		TextView addressView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_address);
		if (!TextUtils.isEmpty(commentVO.getAddress())
				&& !commentVO.getAddress().equals(
						context.getResources().getString(R.string.unknow))) {

		}
		// The address is shown as stored, whatever value it holds.
		addressView.setText(commentVO.getAddress());
		// The author line is the from_comment string followed by the member's surname; it is
		// blanked when there is no member, so recycled rows do not keep a stale name.
		if (commentVO.getmMemberVo() != null) {
			mMapTextView.setText(context.getResources().getString(
					R.string.from_comment)
					+ commentVO.getmMemberVo().getSurname());
		} else {
			mMapTextView.setText("");
		}
		return convertView;
	}

}
