/*
 * Shows the logged-in member's collected items, which are rows of the orders DAO whose memberId
 * matches the stored login value and whose type is 1. onCreateView queries these rows before
 * initView builds the adapter, and the empty-state layout is shown whenever the list is null or
 * empty. Tapping a row opens the product detail for its recordId. A long press opens a delete
 * dialog whose CollectDeleteDialogListener uses the package-visible DAO, list and adapter fields,
 * then calls initData to query again.
 */
package cn.tormerio.shell.tabs.micromall.layout1.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.tabs.micromall.layout1.products.MicroMallProductLayout1DetailFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class Micro_MallLayout1FragmentCollet extends AppsNormalFragment
		implements OnItemClickListener, OnItemLongClickListener {

	private ListView m_vListView;
	private Context mContext;
	CollectAdapter collet_Adapter;
	DatabaseHelper mDatabaseHelper;
	Dao<ShoppingCart, Integer> ShoppingCartDao = null;
	ArrayList<ShoppingCart> mPageInfoList;
	public boolean mIsFromMember = true;
	private RelativeLayout mRelativeLayout;

	public Micro_MallLayout1FragmentCollet() {
	}

	@SuppressLint("ValidFragment")
	public Micro_MallLayout1FragmentCollet(AppsRootFragment navigationFragment,
			int fragmentLevel) {
		super(navigationFragment, fragmentLevel);
	}

	private void initView(View v) {
		collet_Adapter = new CollectAdapter(mPageInfoList, mContext);
		mRelativeLayout = (RelativeLayout) v.findViewById(R.id.micro_car_view);
		// A null list from a failed query is treated the same as an empty one.
		if (mPageInfoList == null || mPageInfoList.size() <= 0) {
			mRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			mRelativeLayout.setVisibility(View.GONE);
		}
		m_vListView = (ListView) v
				.findViewById(R.id.micro_mall_layout1_collect_listView);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(collet_Adapter);
		m_vListView.setOnItemClickListener(this);
		m_vListView.setOnItemLongClickListener(this);
	}

	protected void initData() {

		try {
			// The old list is emptied first and then replaced by the query result, which reaches
			// the adapter through setCount.
			mPageInfoList.clear();

			String memberId = (String) AppsConfig.readConfig(mContext,
					"loginFile", "memberId", null, 5);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", memberId);
			map.put("type", 1);
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
			mPageInfoList = (ArrayList<ShoppingCart>) ShoppingCartDao
					.queryForFieldValues(map);
			collet_Adapter.setCount(mPageInfoList);
			if (mPageInfoList == null || mPageInfoList.size() <= 0) {
				mRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				mRelativeLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Failures are only printed; if one occurs, the adapter and the empty-state visibility
			// are not updated.
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_tabs_micromall_layout1_collect_view,
				container, false);
		// mContext is set only here, so initData and the click handlers depend on the view having
		// been created.
		mContext = getActivity();
		mDatabaseHelper = new DatabaseHelper(mContext);

		String memberId = (String) AppsConfig.readConfig(mContext,
				"loginFile", "memberId", null, 5);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memberId", memberId);
		map.put("type", 1);
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
			// If the query throws, mPageInfoList keeps its previous value, possibly null, and the
			// adapter is built with that value.
			mPageInfoList = (ArrayList<ShoppingCart>) ShoppingCartDao
					.queryForFieldValues(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView(v);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
		// The detail page reuses this fragment's tab id, system tab name and layout, but gets its
		// own title.
		fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
		fragmentInfo.setTitle(mContext.getResources().getString(
				R.string.micromall_products));
		fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
		fragmentInfo.setLayout(this.fragmentInfo.getLayout());
		Bundle bundle = new Bundle();
		// The detail fragment receives only the row's recordId, stored under the key mId.
		bundle.putSerializable("mId", mPageInfoList.get(position).getRecordId());
		MicroMallProductLayout1DetailFragment detailFragment = new MicroMallProductLayout1DetailFragment();
		detailFragment.isFromCollect = true;
		detailFragment.setArguments(bundle);
		detailFragment.isFromList = true;
		navigationFragment.pushNext(detailFragment, true);
		detailFragment.fragmentInfo = fragmentInfo;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		CustomDialog dialog = new CustomDialog(mContext, 2);
		dialog.show();
		dialog.setDialogMessage(R.string.is_delete);
		dialog.setDialogLeftButText(R.string.sure);
		dialog.setDialogRightButText(R.string.quit);
		dialog.setDialogBtClickinterfaceListen(new CollectDeleteDialogListener(
				this, dialog, position));
		// Returning true consumes the long press, so onItemClick does not also run for it.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is reset every time the fragment resumes.
		setTitle(getResources().getString(R.string.my_collect));
	}
}
