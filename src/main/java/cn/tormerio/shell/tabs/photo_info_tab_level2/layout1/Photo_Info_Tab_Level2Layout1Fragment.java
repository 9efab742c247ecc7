/*
 * Shows a category-filtered photo-info list whose rows are PhotoInfoLayout1CellAdapter cells.
 * Tapping a row opens the detail fragment for that entry. Selecting a category, either by tapping
 * a tab or with the left and right arrows, moves the highlight, stores the category code, scrolls
 * the tab strip, resets paging to page 1 and reloads the list through onRefresh. The selection
 * state is held in base-class fields: mSelectposition, mSelectTextView, mCategorySelectLine and
 * mCategorycode. Every selection path must keep these fields consistent with each other.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2Layout_Choose_BaseFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public class Photo_Info_Tab_Level2Layout1Fragment extends Photo_Info_Tab_Level2Layout_Choose_BaseFragment {
    Boolean isClickScrooto = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Both layout ids are passed to the base adapter, while PhotoInfoLayout1CellAdapter's getView
     * inflates its own cell layout whenever no row is recycled.
     */
    @Override
    protected AppsBaseAdapter<PageInfo> getListViewAdapyer(List<PageInfo> m_aPageInfos) {
        return new PhotoInfoLayout1CellAdapter(getActivity(), R.layout.adapter_tabs_photo_info_tab_level2_layout1_cellsp,
                R.layout.adapter_tabs_photo_info_tab_level2_layout1, m_aPageInfos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the end of the list are ignored, so clicks outside the data rows
        // open nothing.
        if (m_aPageInfos != null && position < m_aPageInfos.size()) {
            PageInfo info = m_aPageInfos.get(position);
            onItemClick(info);
        }
    }

    /**
     * The entry id is passed under "id", the key the detail fragment reads in onCreateView.
     */
    protected void onItemClick(PageInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", info.getId());
        Photo_Info_Tab_Level2Layout1DetailFragment fragment = new Photo_Info_Tab_Level2Layout1DetailFragment(this, 0);
        fragment.setArguments(bundle);
        pushNext(fragment, true);
    }

    /**
     * Registers this fragment for the choose adapter's tab-click callbacks, which arrive in
     * didClick.
     */
    @Override
    public void setListent() {
    	mPhotoInfoTabLevel2layout2ChooseBaseAdapter.setPhoto_Info_Tab_Level2_layout2_Choose_BaseAdapterListener(this);

    }

    /**
     * Clears the old highlight only when both the old text view and the old line are known. It
     * then colours the new tab's text and its line from the adapter's view at that position.
     * Setting current to 1 before onRefresh restarts paging for the new category.
     */
    @Override
    public void didClick(View v, int position) {
        if (mSelectTextView != null && mCategorySelectLine != null) {
            mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
            mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
            mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
        }
        ImageView selectLine = (ImageView) ((LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter
                .getView(position, null, null)).findViewById(R.id.gallery_line);
        selectLine.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
        mCategorySelectLine = selectLine;
        mSelectTextView = (TextView) v;
        mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
        mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
        mCategorycode = mCategoryVOList.get(position).getCode();
        this.mSelectposition = position;
        m_vCategoryListView.stopLoadMore();
        m_vCategoryListView.stopRefresh();
        current = 1;
        onRefresh();

    }

    /**
     * The tab id comes straight from the fragment's configuration held in fragmentInfo.
     */
    @Override
    protected String getCustomizeTabId() {
        return fragmentInfo.getCustomizeTabId();
    }

    /**
     * Moves the selection one tab left unless the first tab is already selected. The button is
     * disabled while the selection state is updated. The strip scrolls back by the width between
     * the old and new offsets: with itemOffsets [0, 120, 260], moving from 2 to 1 gives 260 - 120
     * = 140, so it scrolls by -140.
     */
    @Override
    public void leftImageClick(View v) {
        if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() > 0) {
            if (mSelectposition - 1 >= 0) {
                v.setEnabled(false);
                if (mSelectTextView != null && mCategorySelectLine != null) {
                    mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
                    mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
                    mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
                }
                mSelectposition--;
                LinearLayout ll = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition, null, null);
                mSelectTextView = (TextView) ll.findViewById(R.id.gallery_bt);
                mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
                mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
                ImageView iv = (ImageView) ll.findViewById(R.id.gallery_line);
                iv.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
                mCategorySelectLine = iv;
                mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
                if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null && mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets != null
                        && mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.size()) {
                    int distance = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition + 1)
                            - mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition);
                    mAppsChooseView.ScrollTo(-distance);
                }
                m_vCategoryListView.stopLoadMore();
                m_vCategoryListView.stopRefresh();
                current = 1;
                onRefresh();
                v.setEnabled(true);
            }
        }
    }

    /**
     * Moves the selection one tab right while a next tab exists. The strip scrolls forward by the
     * offset gap: with itemOffsets [0, 120, 260], moving from 0 to 1 gives 120 - 0 = 120, so it
     * scrolls by 120. Paging then restarts at page 1 for the new category code.
     */
    @Override
    public void RigthImageClick(View v) {
        if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() > 0) {
            if (mSelectposition + 1 <= mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() - 1) {
                v.setEnabled(false);
                if (mSelectTextView != null && mCategorySelectLine != null) {
                    mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
                    mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
                    mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
                }
                mSelectposition++;
                LinearLayout ll = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition, null, null);
                if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null && mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets != null
                        && mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.size()) {
                    int distance = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition)
                            - mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition - 1);
                    mAppsChooseView.ScrollTo(distance);
                }
                mSelectTextView = (TextView) ll.findViewById(R.id.gallery_bt);
                mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
                mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
                ImageView iv = (ImageView) ll.findViewById(R.id.gallery_line);
                iv.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
                mCategorySelectLine = iv;
                mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
                m_vCategoryListView.stopLoadMore();
                m_vCategoryListView.stopRefresh();
                current = 1;
                onRefresh();
                v.setEnabled(true);
            }
        }
    }
}
