/*
 * Shows one branch's detail page: name, phone, address, facility icons, an HTML description and a
 * paged, auto-scrolling picture gallery. onCreateView inflates the layout, wires the pager
 * adapter, loads skin icons with bundled-asset fallbacks and then calls setNdtContent with the
 * branch passed in the arguments. setNdtContent fills the text and rebuilds imageViews from the
 * non-empty picture URLs. That list is also read by PageAutoScrollHandler, which advances the
 * pager on message 1. The scroll-state callback pauses and re-arms that message, and
 * PhoneCallClickListener reads branch and context when the call icon is pressed.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsShowImageViewListener;
import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsShowPageAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.AppsPageControl;
import cn.tormerio.base.views.AppsViewPagerScrollView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.HashMap;

/*分店详情页，继承AppsNormalFragment*/
@SuppressLint("ValidFragment")
public class Branches_Enquiry_layout4DetailFragment extends AppsNormalFragment implements ViewPager.OnPageChangeListener,AppsShowImageViewListener,CancelLoadingListener{
	/**
	 * 变量申明区
	 *
	 * 
	 */
	Context context;
	private Resources resources;
	
	private TextView branchNameView;
	private TextView phoneView;
	private TextView addressView;
	private ImageView wifiIcon;
	private ImageView wcIcon;
	private ImageView atmIcon;
	private ImageView carparkIcon;
	private ImageView callButton;
	private WebView descriptionView;//分店简介
	
	/**
	 * Package-visible so PhoneCallClickListener can read the number; stays null when the arguments
	 * hold no branch.
	 */
	BranchesInfors branch;
	
	/*页面名*/
	private String pageTitle;
	 
	protected AsyncImageLoader2 dataHelper;
	protected LoadingDialog loadingDialog;
	/*空页面*/
	private AppsEmptyView emptyView;
	
	/*滚动条*/
	private AppsViewPagerScrollView scrollView;
	private AppsShowPageAdapter pageAdapter;
	ViewPager viewPager;
	private AppsPageControl pageControl;//指定页下标索引
	/**
	 * The same list object is given to the adapter and read by PageAutoScrollHandler, so
	 * setNdtContent clears and refills it in place instead of replacing it.
	 */
	ArrayList<AppsImageView> imageViews;
	private RelativeLayout topGalleryLayout;//总体大小区域
	private ArrayList<String> picUrls = new ArrayList<String>();//图片路径集合
	private final int defaultPage = 1;
	 
	private HashMap<String ,Object > extras=new HashMap<String ,Object>();
    /**
     * 构造函数
     *
     */
	@SuppressLint("ValidFragment")
	public Branches_Enquiry_layout4DetailFragment(AppsRootFragment navigationFragment, int fragmentLevel) {
		super(navigationFragment,fragmentLevel);
	}
	@Override
	public void didClick(View v, int order) {
		 
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().findViewById(R.id.sharedButton);
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout4_detail_view, container,false);
		context = getActivity();
		
		// The list must exist before the adapter is built, because the adapter is constructed with
		// it.
		imageViews=new ArrayList<AppsImageView>();
		pageAdapter = new AppsShowPageAdapter(context, imageViews);//适配数据适配器
		pageAdapter.setAppsShowImageViewListener(this);
		/*接收参数值*/
			branch=(BranchesInfors) this.getArguments().get("mShowBranchesInfors");
		
		   pageTitle = (String) this.getArguments().get("title");//标题

		resources = context.getResources();
		/*异步加载图片类*/
		dataHelper = new AsyncImageLoader2();
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		branchNameView = (TextView) view.findViewById(R.id.branchse_layout1_description_title);
		 

		
		
		emptyView = (AppsEmptyView) view.findViewById(R.id.company_empty);
		scrollView = (AppsViewPagerScrollView) view.findViewById(R.id.company_scrollview);
		
		viewPager = (ViewPager) view.findViewById(R.id.homepage4_viewpage);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		pageControl = (AppsPageControl) view.findViewById(R.id.homepage4_pagecontrol);
		
		
		
		
		
		/*等待*/
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		 
		//图片滚动区域
		topGalleryLayout=(RelativeLayout) view.findViewById(R.id.topGalleryLayout);
		float  pictureSize=2.1333334f;
		// The gallery height is computed from the screen width by HtmlTextUtils.fitScreenWidth
		// with this factor. It is then written straight into the layout's existing LayoutParams
		// object.
		int height = HtmlTextUtils.fitScreenWidth(getActivity(), pictureSize);
		ViewGroup.LayoutParams layoutParams = topGalleryLayout.getLayoutParams();
		layoutParams.height = height;
		//分店电话
		phoneView = (TextView) view.findViewById(R.id.branchse_layout1_phone);
		//分店地址
		addressView= (TextView) view.findViewById(R.id.branchse_layout1_address);
		//wifi
		wifiIcon=(ImageView) view.findViewById(R.id.branchse_layout1_wifi);
		// Each facility icon is looked up under the current skin path first and falls back to the
		// copy under assets when the skin has none. The wc, atm and car-park icons below use the
		// same two-step lookup.
		String  wifiPath= AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-wifi.png";
		Bitmap wifiBitmap = LocalImageManager.getInstance().getBitmap(context, wifiPath);
		if(wifiBitmap == null) wifiBitmap = LocalImageManager.getInstance().getBitmap(context, "assets/projectinfo/www/css/icon-wifi.png");
		wifiIcon.setBackgroundDrawable(new BitmapDrawable(wifiBitmap));
		//wc
		wcIcon=(ImageView) view.findViewById(R.id.branchse_layout1_wc);
		String  wcPath= AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-wc.png";
		Bitmap wcBitmap = LocalImageManager.getInstance().getBitmap(context, wcPath);
		if(wcBitmap == null) wcBitmap = LocalImageManager.getInstance().getBitmap(context, "assets/projectinfo/www/css/icon-wc.png");
		wcIcon.setBackgroundDrawable(new BitmapDrawable(wcBitmap));
		//outatm
		atmIcon=(ImageView) view.findViewById(R.id.branchse_layout1_atm);
		String  atmPath= AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-atm.png";
		Bitmap atmBitmap = LocalImageManager.getInstance().getBitmap(context, atmPath);
		if(atmBitmap == null) atmBitmap = LocalImageManager.getInstance().getBitmap(context, "assets/projectinfo/www/css/icon-atm.png");
		atmIcon.setBackgroundDrawable(new BitmapDrawable(atmBitmap));
		
		//carpark
		carparkIcon=(ImageView) view.findViewById(R.id.branchse_layout1_p);
		String  carparkPath= AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-p.png";
		Bitmap carparkBitmap = LocalImageManager.getInstance().getBitmap(context, carparkPath);
		if(carparkBitmap == null) carparkBitmap = LocalImageManager.getInstance().getBitmap(context, "assets/projectinfo/www/css/icon-p.png");
		carparkIcon.setBackgroundDrawable(new BitmapDrawable(carparkBitmap));
		
		//description分店简介
		descriptionView=(WebView ) view.findViewById(R.id.branchse_layout1_description); 
		String backgroundPath = "assets/picture/branches_icon_bg.png";
		Bitmap background = LocalImageManager.getInstance().getBitmap(context, backgroundPath);
		view.findViewById(R.id.branches_layout4).setBackgroundDrawable(new BitmapDrawable(background));
		
		//call button
		callButton=(ImageView) view.findViewById(R.id.branches_enquiry_call);
		// Unlike the four facility icons, the call button image is taken only from the skin path,
		// with no asset fallback.
		String  callPath= AppsDataInfo.getInstance(context).getSkinPath() + "/images/about-btn-tel-01.png";
		Bitmap callBitmap = LocalImageManager.getInstance().getBitmap(context, callPath);
		callButton.setBackgroundDrawable(new BitmapDrawable(callBitmap));
		
	    callButton.setOnClickListener(new PhoneCallClickListener(this));
		
		// setNdtContent is only reached here with a non-null branch, so its empty-page branch is
		// not triggered from this call.
		if (branch!=null) {
			setNdtContent(branch);
		}
		return view;
	}
	

	
	/*拖动时暂停自动滚动，松手后重新计时*/
   @Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:// 1
			// Removing the pending message 1 stops an automatic page change while the user is
			// dragging.
			autoScrollHandler.removeMessages(1);
			break;
		case ViewPager.SCROLL_STATE_SETTLING:// 2
			autoScrollHandler.removeMessages(1);
			// Any pending message is removed before a new one is posted, so only one auto-scroll
			// chain runs; it resumes 2 s after the user lets go.
			autoScrollHandler.sendEmptyMessageDelayed(1, 2000);
			break;
		case ViewPager.SCROLL_STATE_IDLE:// 0
			break;
		default:
			break;
		}
	}
   /*设置viewpager自动滚动*/
	final Handler autoScrollHandler = new PageAutoScrollHandler(this);
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the page indicator in step with the pager, whether the page changed by swipe or by
		// auto-scroll.
		pageControl.setCurrentPage(position);
	}
 

	@Override
	public void onResume() {
		super.onResume();
		/*设置标题*/
		setTitle(pageTitle);
	}
	 
	/**
	 * Needs the views bound in onCreateView first. A non-null branch fills the page and rebuilds
	 * the gallery, while null hides the scroll area and shows the empty view.
	 */
	public void setNdtContent(BranchesInfors Info){	
		//标题
		if (Info!=null) {
			branchNameView.setText(Info.getBranchName());
			// The phone and address values are prefixed with labels from string resources.
			phoneView.setText(resources.getString(R.string.phone_title)+ Info.getPhone());
			addressView.setText(resources.getString(R.string.adress_title)+Info.getAddress());
			//wifi
			if (Info.getHaveWifi()) {
				wifiIcon.setVisibility(View.VISIBLE);
			}else{
				wifiIcon.setVisibility(View.GONE);
			}
			//wc
			if (Info.getHaveWC()) {
				wcIcon.setVisibility(View.VISIBLE);
			}else{
				wcIcon.setVisibility(View.GONE);
			}
			//atm
			if (Info.isAllowCreditcard()) {
				atmIcon.setVisibility(View.VISIBLE);
			}else{
				atmIcon.setVisibility(View.GONE);
			}
			//carpart
			if (Info.isHaveCarpark()) {
				carparkIcon.setVisibility(View.VISIBLE);
			}else{
				carparkIcon.setVisibility(View.GONE);
			}
			//分店简介
			 descriptionView.loadDataWithBaseURL(null, Info.getShortDescription() , "text/html", "utf-8", null);
		}
	if (Info!=null) {
			picUrls.clear();
			// Up to five picture URLs are collected in order and null or empty ones are skipped;
			// with only pic1 and pic3 set, the gallery has two pages, pic1 then pic3.
			if(!TextUtils.isEmpty(Info.getPic1())) picUrls.add(Info.getPic1());
			if(!TextUtils.isEmpty(Info.getPic2())) picUrls.add(Info.getPic2());
			if(!TextUtils.isEmpty(Info.getPic3())) picUrls.add(Info.getPic3());
			if(!TextUtils.isEmpty(Info.getPic4())) picUrls.add(Info.getPic4());
			if(!TextUtils.isEmpty(Info.getPic5())) picUrls.add(Info.getPic5());
			
			//添加广告图片
			imageViews.clear();
			pageAdapter.notifyDataSetChanged();
			if(picUrls != null && picUrls.size() > 0){
				for(int i = 0; i< picUrls.size(); i ++){
					// Each page starts its own image download from its URL as soon as it is
					// created.
					AppsImageView imageView = new AppsImageView(context);
					imageView.startLoadImage(picUrls.get(i));//设置下载地址
					imageViews.add(imageView);
				}
				pageAdapter.setCount(imageViews);
				if (imageViews!=null&&imageViews.size()>0) {
					// The indicator is sized to the new page count and reset to the first page.
					pageControl.setPageSize(imageViews.size());
					pageControl.setCurrentPage(0);
					//设置图片自动滚动
					autoScrollHandler.sendEmptyMessageDelayed(1, 2000);
				}
			}
		}else {
			// With no branch, the scrolling content is hidden and the empty view takes its place.
			scrollView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyContentShow();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		// The dialog is only dismissed when it has been created.
		if (loadingDialog != null) loadingDialog.dismiss();
	}







}
