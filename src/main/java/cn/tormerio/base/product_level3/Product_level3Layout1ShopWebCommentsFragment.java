package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 商家网友点评: 显示商家名称与点评数
 */
public class Product_level3Layout1ShopWebCommentsFragment extends AppsNormalFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_sub, container, false);
		Bundle bundle = getArguments();
		TextView content = (TextView) view.findViewById(R.id.shop_sub_content);
		content.setText(bundle.getString("name") + " (" + bundle.getString("commnet") + ")");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.shop_web_comments));
	}
}
