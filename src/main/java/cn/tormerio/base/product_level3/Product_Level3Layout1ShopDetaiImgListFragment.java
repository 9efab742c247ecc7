package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 商家图片: 显示图片所属的商家
 */
public class Product_Level3Layout1ShopDetaiImgListFragment extends AppsNormalFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_sub, container, false);
		Bundle bundle = getArguments();
		TextView content = (TextView) view.findViewById(R.id.shop_sub_content);
		content.setText(getResources().getString(R.string.shop_branch_id) + bundle.getString("branchInfoId"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.shop_images));
	}
}
