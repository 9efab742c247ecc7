/*
 * Supplies grid cells for a list of tab descriptors. Each cell shows the tab's title in black, an
 * optional shared menu background, an icon looked up by position in the app data's tab icon lists,
 * and a fixed arrow image. Cells are recycled through convertView, so the icon, arrow and text are
 * set again on every call.
 */
package cn.tormerio.shell.home_page.layout20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class TabGridAdapter extends BaseAdapter {
	Context context;
	List<AppsFragmentInfo>	tabs;

	/**
	 * The list is held by reference, not copied, so the count and titles follow later changes to
	 * it.
	 */
	public TabGridAdapter(Context context,List<AppsFragmentInfo>	tabs) {
		this.context = context;
		this.tabs=tabs;

	}

	public final int getCount() {
		return tabs.size();
	}

	public final Object getItem(int index) {
		return tabs.get(index);
	}

	/**
	 * The position is used as the id, so ids are not stable if the list is reordered.
	 */
	public final long getItemId(int index) {
		return index;
	}

    public final View getView(final int index, View convertView, ViewGroup parent) {
    	if (convertView == null) {
    		LayoutInflater inflater = LayoutInflater.from(context);
    		convertView = inflater.inflate(R.layout.adapter_home_page_layout20_cell, null);
    	}
    	TextView contentTextView=(TextView)convertView.findViewById(R.id.homepage20_content);
    	try {
    		contentTextView.setTextColor(Color.BLACK);
    	} catch (Exception e) {
    	}
    	RelativeLayout narLayout=(RelativeLayout)convertView.findViewById(R.id.homepage20_nar);
    	Bitmap bg=AppsDataInfo.getInstance(context).getHomepage20MenuBackground();
     	   // The background is set only when a bitmap exists, so otherwise a recycled cell keeps
     	   // its earlier background.
     	   if(bg!=null) {
     		   narLayout.setBackgroundDrawable(new BitmapDrawable(bg));
     	   }
    	ImageView iconView=(ImageView)convertView.findViewById(R.id.homepage20_img);
    	// The icon is cleared first so that a recycled cell shows no stale icon if the lookup
    	// below fails.
    	iconView.setBackgroundDrawable(null);
    	try{
    		
    	// The icon lists are indexed by the same position as tabs, so the two lists must line up.
    	// The first string is a file name appended to the icon asset path. Any exception, such as
    	// an out-of-range index or an empty list, is swallowed and leaves the icon cleared.
    	List<String> icons=AppsDataInfo.getInstance(context).getAllTabIconsListNoMore().get(index);
    	String iconStr=icons.get(0);
    		String resName = "assets/projectinfo/www/images/icon/"+iconStr;
           	Bitmap icon = LocalImageManager.getInstance().getBitmap(context,resName);
           	iconView.setBackgroundDrawable(new BitmapDrawable(icon));      	
    	} catch (Exception ex) {
    	}
    	String res = "assets/projectinfo/www/css/more_base_arrow_img.png";
       	Bitmap arrow = LocalImageManager.getInstance().getBitmap(context,res);
    	ImageView jianView=(ImageView)convertView.findViewById(R.id.homepage20_jian);
    	jianView.setBackgroundDrawable(new BitmapDrawable(arrow));
    	contentTextView.setText(tabs.get(index).getTitle());
    	return convertView;
	}

}
