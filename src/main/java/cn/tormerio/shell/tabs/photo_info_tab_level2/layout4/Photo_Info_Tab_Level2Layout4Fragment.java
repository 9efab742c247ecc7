/*
 * Specializes the category-strip list screen of the choose base fragment for layout 4. It supplies
 * the row adapter and turns the left/right arrows and direct taps on the strip into a new selected
 * category. Each selection change clears the old highlight, colours the new item's text and
 * underline, and stores its code and position in the shared base fields. It then resets paging to
 * page 1 and calls onRefresh to reload the list. Tapping a list row opens the detail fragment for
 * that item's id.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout4;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseListAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2Layout_Choose_BaseFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

/**
 * 
 *二级分类列表布局界面
 */
public class Photo_Info_Tab_Level2Layout4Fragment extends Photo_Info_Tab_Level2Layout_Choose_BaseFragment{
	public Photo_Info_Tab_Level2Layout4Fragment() {
		
	}
	/**
	 * 列表数据适配器 
	 * list 数据
	 */
	@Override
	protected AppsBaseListAdapter<PageInfo> getListViewAdapyer(List<PageInfo> list) {
		// The same cell layout is passed as both the normal and the highlight resource.
		return new Photo_Info_Tab_Level2Layout4Adapter(getActivity(), R.layout.adapter_tabs_photo_info_tab_level2_layout4_cell,R.layout.adapter_tabs_photo_info_tab_level2_layout4_cell,list);
	}
	@Override
	protected String getCustomizeTabId() {
		// Delegates to the fragment info held by the base class.
		return fragmentInfo.getCustomizeTabId();
	}
	@Override
	public void  leftImageClick(View view) {
		// Acts only when the strip has items and the selection is not already the first one.
		if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() > 0 && mSelectposition - 1 >= 0 ) {
			//设置禁用点击。
			view.setEnabled(false);
		    if(mSelectTextView != null && mCategorySelectLine != null){
		    	// The previous item's text goes back to black and its underline becomes
		    	// transparent before the new item is coloured.
		    	mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
		    }
			View	selectView  = null;
			mSelectposition -- ;
			selectView  = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition, null, null);
			mSelectTextView =(TextView) selectView.findViewById(R.id.gallery_bt);
			mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
			mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
			ImageView selectLine = (ImageView) selectView.findViewById(R.id.gallery_line);
			selectLine.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
			mCategorySelectLine = selectLine;
			mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
			if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null
					&& mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets != null
					&& mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.size()) {
				// Scrolls left by the distance between the new item and the old one. With offsets
				// [0, 80, 200], moving from position 2 to 1 gives 200 - 80 = 120, so the call is
				// ScrollTo(-120).
				int needScrollLenght = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets
						.get(mSelectposition + 1)
						- mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition);
				mAppsChooseView.ScrollTo(-needScrollLenght);
			}
			//停止列表的刷新和加载后重新请求
			m_vCategoryListView.stopLoadMore();
			// Any running refresh or load-more is stopped, and paging restarts at page 1, so the
			// list reloads for the newly stored category code.
			m_vCategoryListView.stopRefresh();
			current = 1;
			onRefresh();
			//开启点击。
			view.setEnabled(true);
		}
	}
	/**
	 * Moves the selection one item to the right. It acts only when a next item exists, that is,
	 * when position + 1 is at most count - 1.
	 */
	@Override
	public void  RigthImageClick(View view) {
		//点击图片往右移动
		if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() > 0 && mSelectposition + 1 <= mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() -1 ) {
			//设置禁用点击。
			view.setEnabled(false);
			if(mSelectTextView != null && mCategorySelectLine != null){
				mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
		    }
			View	selectView  = null;
			mSelectposition ++ ;
			selectView  = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition, null, null);
			if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null
					&& mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets != null
					&& mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.size()) {
				// The scroll distance is the offset difference between the new item and the
				// previous one. With offsets [0, 80, 200], moving from 0 to 1 gives 80 - 0 = 80,
				// scrolled to the right.
				int needScrollLenght = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets
						.get(mSelectposition)
						- mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition - 1);
				mAppsChooseView.ScrollTo(needScrollLenght);
			}
			mSelectTextView =(TextView) selectView.findViewById(R.id.gallery_bt);
			mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
			mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
			ImageView selectLine = (ImageView) selectView.findViewById(R.id.gallery_line);
			selectLine.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
			mCategorySelectLine = selectLine;
			mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
			//停止列表的刷新和加载后重新请求
			m_vCategoryListView.stopLoadMore();
			m_vCategoryListView.stopRefresh();
			// Restarts at page 1 before reloading, as in leftImageClick.
			current = 1;
			onRefresh();
			//开启点击。
			view.setEnabled(true);
		}
	}
	@Override
	public void setListent() {
		// Registers this fragment as the strip adapter's listener, so the adapter's events reach
		// this fragment's overrides.
		mPhotoInfoTabLevel2layout2ChooseBaseAdapter.setPhoto_Info_Tab_Level2_layout2_Choose_BaseAdapterListener(this);	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Ignores positions at or beyond the size of the loaded list.
		if(m_aPageInfos!=null&&position<m_aPageInfos.size()){
			 PageInfo pageInformation = m_aPageInfos.get(position);
			 //获取bundle实例
			Bundle bundle = new Bundle();
			// 放入id
			bundle.putSerializable("id", pageInformation.getId());
			//实例化，并且携带参数
			Photo_Info_Tab_Level2Layout4DetailFragment detailFragment = new Photo_Info_Tab_Level2Layout4DetailFragment(this,0);
			// 携带参数
			detailFragment.setArguments(bundle);
			// The arguments are set before the push because the detail fragment reads "id" in its
			// onCreateView to build its request.
			pushNext(detailFragment, true);
		}
	}
	//点击
	@Override
	public void didClick(View view, int selectposition) {
		//设置选中状态
		if(mSelectTextView != null && mCategorySelectLine != null){
			mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
			mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
			mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
		}
		// Unlike the arrow handlers, a tap does not scroll the strip. The underline comes from the
		// adapter's view for that position, while the tapped view itself becomes the selected text
		// view.
		View	selectView  = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(selectposition, null, null);
		ImageView selectLine = (ImageView) selectView.findViewById(R.id.gallery_line);
		selectLine.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
		mCategorySelectLine = selectLine;
		// 为选中的栏目设置背景颜色和字体颜色
		mSelectTextView = (TextView) view;
		mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
		mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
		//重新记录选中的code和position
		mCategorycode = mCategoryVOList.get(selectposition).getCode();
		// The position is stored so that later arrow presses move on from the tapped item.
		mSelectposition =selectposition;
		// 停止列表的刷新和加载后重新请求
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		current = 1;
		onRefresh();	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout inflation is left entirely to the base fragment.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
