/*
 * Advances the detail fragment's picture pager by one page for each message 1, wrapping from the
 * last page back to the first. It then posts message 1 again after 2000 ms, so the scroll keeps
 * going until imageViews is empty.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.os.Handler;
import android.os.Message;

 /*设置viewpager自动滚动*/
final class PageAutoScrollHandler extends Handler {
	
	final Branches_Enquiry_layout4DetailFragment fragment;

	PageAutoScrollHandler(Branches_Enquiry_layout4DetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (fragment.imageViews!= null && fragment.imageViews.size() > 0) {
				// With three pictures, page 2 wraps to page 0, while page 0 moves on to page 1.
				if (fragment.viewPager.getCurrentItem() == fragment.imageViews.size() -1) {
					fragment.viewPager.setCurrentItem(0);
				} else{
					int index = fragment.viewPager.getCurrentItem()+ 1;
					fragment.viewPager.setCurrentItem(index);
				}
				fragment.autoScrollHandler.sendEmptyMessageDelayed(1, 2000);
			}
			break;

		default:
			break;
		}
	}
};
