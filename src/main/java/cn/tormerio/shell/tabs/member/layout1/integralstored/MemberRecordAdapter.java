/*
 * List adapter for member top-up and spending records: each row is inflated once, reused, and
 * shows the record's remark, amount and creation date.
 */
package cn.tormerio.shell.tabs.member.layout1.integralstored;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.CarMemberMoneyRecordVO;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

/**
 * 会员充值、消费记录列表
 */
public final class MemberRecordAdapter extends AppsBaseAdapter<CarMemberMoneyRecordVO> {

	public MemberRecordAdapter(List<CarMemberMoneyRecordVO> list, Context context) {
		super(list, context);
	}

	/** 换成新的记录并刷新列表 */
	public void setCount(List<CarMemberMoneyRecordVO> list) {
		// The caller's list is stored by reference, not copied, so later changes to it show on the
		// next refresh.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows skip inflation but still look up their three views on every call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_member_layout1_record, parent, false);
		}
		CarMemberMoneyRecordVO record = list.get(position);
		((TextView) view.findViewById(R.id.member_record_remark)).setText(record.getRemark());
		((TextView) view.findViewById(R.id.member_record_money)).setText(record.getMoney());
		((TextView) view.findViewById(R.id.member_record_date)).setText(record.getCreateDate());
		return view;
	}
}
