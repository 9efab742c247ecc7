/*
 * One row of a multiple-choice form. initView inflates a left and a right CheckBox plus a divider,
 * setCheckBoxContent labels the boxes and stores their titles, and GetSelectValues reports the
 * titles of the checked boxes. initView must run before any other method, because the child views
 * are only found there.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;

/**
 * 表单多选的一行: 左右两个选项, 下方一条分隔线
 */
public class AppsCheckBoxView extends LinearLayout {

	private CheckBox leftBox;
	private CheckBox rightBox;
	private View line;
	private String mLeftShowTitle;
	private String mRigthShowTitle;

	public AppsCheckBoxView(Context context) {
		super(context);
	}

	/** 两种表单版式用同一布局 */
	public void initView(int layoutType) {
		// The row is inflated without attaching and then added with addView, so each call adds
		// another copy of the row.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_apps_checkbox, this, false);
		leftBox = (CheckBox) view.findViewById(R.id.apps_checkbox_left);
		rightBox = (CheckBox) view.findViewById(R.id.apps_checkbox_right);
		line = view.findViewById(R.id.apps_checkbox_line);
		addView(view);
	}

	/** 设置左右选项; 右边为 null 时只有左边一项 */
	public void setCheckBoxContent(String left, String right) {
		mLeftShowTitle = left;
		mRigthShowTitle = right;
		leftBox.setText(left);
		rightBox.setText(right);
		// INVISIBLE, unlike GONE, keeps the right box's space in the layout.
		rightBox.setVisibility(right == null ? View.INVISIBLE : View.VISIBLE);
	}

	public void setCheckBoxLineGone() {
		line.setVisibility(View.GONE);
	}

	/** 选中的选项 */
	public ArrayList<String> GetSelectValues() {
		ArrayList<String> values = new ArrayList<String>();
		// Stored titles are returned rather than box states, and a checked box with no stored
		// title is skipped. For example, left checked with title A and right unchecked gives [A].
		if (leftBox.isChecked() && mLeftShowTitle != null) {
			values.add(mLeftShowTitle);
		}
		if (rightBox.isChecked() && mRigthShowTitle != null) {
			values.add(mRigthShowTitle);
		}
		return values;
	}

	public String getmLeftShowTitle() {
		return mLeftShowTitle;
	}

	public String getmRigthShowTitle() {
		return mRigthShowTitle;
	}

	public void SetLelftCheckBoxSelect() {
		leftBox.setChecked(true);
	}

	public void SetRigthCheckBoxSelect() {
		rightBox.setChecked(true);
	}

	public void SetInputValueEmpty() {
		leftBox.setChecked(false);
		rightBox.setChecked(false);
	}
}
