/*
 * Opens the product detail screen for the cart row that was tapped. It builds the page info from
 * the hosting fragment's settings, passes the row's record id as an argument, and pushes the new
 * fragment onto the owner fragment's navigation stack.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.tabs.micromall.layout1.products.MicroMallProductLayout1DetailFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class CartDetailClickListener implements View.OnClickListener {
    private final int position;
    final CartListAdapter owner;

    CartDetailClickListener(CartListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Tab id, system tab name and layout are copied from the fragment hosting the cart. The
        // title is always the fixed products string, not the product's own name.
        AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
        fragmentInfo
                .setCustomizeTabId(owner.fragment.fragmentInfo
                        .getCustomizeTabId());
        fragmentInfo
                .setTitle(owner.context.getResources().getString(
                        R.string.micromall_products));
        fragmentInfo
                .setSysTabName(owner.fragment.fragmentInfo
                        .getSysTabName());
        fragmentInfo
                .setLayout(owner.fragment.fragmentInfo
                        .getLayout());
        Bundle bundle = new Bundle();
        // The detail fragment receives the record id of the row at the captured position under the
        // key "mId". The position must still be valid in the owner's list when the click happens.
        bundle.putSerializable("mId", owner.list.get(position).getRecordId());
        MicroMallProductLayout1DetailFragment fragment = new MicroMallProductLayout1DetailFragment();
        // The flag marks that the detail page was opened from the shopping cart.
        fragment.fromShoppingCart = true;
        fragment.setArguments(bundle);
        owner.fragment.navigationFragment.pushNext(fragment, true);
        // The page info is assigned only after pushNext has returned.
        fragment.fragmentInfo = fragmentInfo;
    }
}
