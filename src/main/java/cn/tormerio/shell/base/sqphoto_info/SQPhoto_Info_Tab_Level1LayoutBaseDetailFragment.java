/*
 * Shows one photo-info item picked by contentId: onResume posts a detail request, and
 * httpRequestDidFinish parses the reply into pageInfo, fills the title, HTML body, date and
 * comment count, then requests the first page of comments. Collecting is a toggle kept in a local
 * ORMLite table, matched on customize tab id, record id and member id. When the cache option is
 * on, detail replies are saved, and on failure the cached detail and comments are shown instead.
 * onCreate must run before onCreateView and onResume: it sets the activity, URLs, config and
 * o2oFragmentInfo that every later method reads, and it registers the reload receiver that
 * onDestroy unregisters.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.utilities.DensityUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.ShareDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.SQPageInfo;
import cn.tormerio.base.vo.nh.AppsCommentInfors;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Non-default constructors need this suppression; when the framework recreates the fragment it
 * uses the no-arg constructor, and the id then comes from the "id" argument in onCreate.
 */
@SuppressLint("ValidFragment")
public class SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment extends AppsNormalFragment implements View.OnClickListener, HttpRequestListener, CancelLoadingListener{
	
	/**
	 * An empty string means "not set yet"; onCreate calls equals on it, so it must not be null.
	 */
	public String contentId = "";
	
	FragmentActivity activity;

	private String serverUrl;
	protected LoadingDialog loadingDialog;
	/**
	 * Read once in onCreate; it gates both saving detail replies and reading the cached detail.
	 */
	protected Boolean cacheEnabled = false;
	/** 详情请求 */
	HttpRequester detailRequest;
	/** 评论请求 */
	HttpRequester commentRequest;
	
	boolean initialized = false;
	/**
	 * When true, onResume refetches even if pageInfo is already held; onResume then clears it.
	 */
	boolean needsReload = false;
	
	private AppsEmptyView emptyView;
	private ScrollView scrollView;
	/** 标题 */
	private TextView titleView;
	/** 正文内容 */
	private WebView webView;
	
	private TextView dataView;
	/**评论总数*/
	private TextView commentView;
	
	/**
	 * Stays null until a detail reply parses or a cached copy is read; sharing, collecting and the
	 * collect checks do nothing while it is null.
	 */
	SQPageInfo pageInfo;
	
	/**分享布局*/
	private RelativeLayout shareLayout;
	/**添加评论布局*/
	private RelativeLayout commentLayout;
	/**收藏布局*/
	private RelativeLayout collectLayout;
	private TextView collectImage;
	
	/**会员ID*/
	private String memberId;
	DatabaseHelper dbHelper;
	/**
	 * Opened in onCreateView; if opening throws, the error is only logged.
	 */
	private Dao<InformationObject, Integer> dao = null;
	
	AppsFragmentInfo o2oFragmentInfo;
	
	/** 最新评论列表 */
	private LinearLayout latestCommentLayout;
	private LinearLayout latestCommentGapLayout;
	/**
	 * Read by refreshCommentView; null renders no comment cells and hides the gap line.
	 */
	AppsCommentInfors commentInfors;
	/**
	 * Also serves, together with contentId, as the cache key for detail replies.
	 */
	private String detailUrl;
	String commentUrl;
	
	/** 详情广播接收者. */
	private BroadcastReceiver detailReceiver = new DetailReloadReceiver(this);
	
	/**
	 * Used when the fragment is recreated; contentId stays "" here and is filled from the
	 * arguments in onCreate.
	 */
	public SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment(){
	}

	/**
	 * The construct method.
	 */
	public SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment(AppsRootFragment root, int position){
		super(root, position);
	}

	/**
	 * 构造方法
	 * 
	 * @param root
	 * @param position
	 */
	public SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment(AppsRootFragment root, int position, String id){
		super(root, position);
		this.contentId = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be set first, because every step below reads it.
		activity = getActivity();
		// An id passed to the constructor wins; otherwise the arguments must carry "id", since a
		// null Bundle here would throw.
		if (this.contentId.equals("")) {
			this.contentId = getArguments().getString("id");
		}
		loadingDialog = new LoadingDialog(activity, R.style.LoadingDialog, this);
		serverUrl = AppsDataInfo.getInstance(activity).getServer();
		// The same config key is reread on each call by DealCommentCacheView and
		// ReadCommentCacheDate, so only the detail path uses this snapshot.
		cacheEnabled = (Boolean) AppsConfig.readConfig(activity, "cache.data", "OpenCache", false, 2);
		detailUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getPhotoInfoTab.action").toString();
		commentUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getCommentList.action").toString();
		// May be null before login; the collect click rereads it before using it.
		memberId = (String) AppsConfig.readConfig(activity, "loginFile", "memberId", null, 5);
		
		// Must be set before registering, because the receiver's action name includes its
		// customize tab id.
		o2oFragmentInfo = AppsUtils.getO2ONewsListFragmentInfo(activity);
		
		registerBoradcastReceiver(true);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_sqphoto_info_tab_detail_view, container, false);
		
		// Any failure to get the DAO is only printed, and the view is still built.
		dbHelper = new DatabaseHelper(activity);
        try {
			dao = dbHelper.getInformation();
		} catch (Exception e) {
			e.printStackTrace();
		}
        initView(view);
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Matches the registration in onCreate; an exception from unregistering is swallowed
		// inside registerBoradcastReceiver.
		registerBoradcastReceiver(false);
		super.onDestroy();
	}
	
	public void initView(View view){
		emptyView = (AppsEmptyView)view.findViewById(R.id.sq_level1_layout1_detail_empty);
		scrollView = (ScrollView)view.findViewById(R.id.sq_level1_layout1_detail_scrollview);
		titleView = (TextView)view.findViewById(R.id.sq_level1_layout1_textview_title);
		dataView = (TextView)view.findViewById(R.id.sq_level1_layout1_textview_data);
		webView = (WebView)view.findViewById(R.id.sq_level1_layout1_myshow_description);
		// Hidden until refreshView loads the HTML body.
		webView.setVisibility(View.GONE);
		commentView = (TextView)view.findViewById(R.id.sq_level1_layout1_textview_comment);
		commentView.setOnClickListener(this);
		
		shareLayout = (RelativeLayout)view.findViewById(R.id.zixu_share);
		commentLayout = (RelativeLayout)view.findViewById(R.id.zixu_comment);
		collectLayout = (RelativeLayout)view.findViewById(R.id.zixu_collect);
		shareLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		
		collectImage = (TextView)view.findViewById(R.id.collect_image);
		
		latestCommentLayout = (LinearLayout) view.findViewById(R.id.latestCommentLayout);
		latestCommentGapLayout = (LinearLayout) view.findViewById(R.id.latestCommentGapLineLayout);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the comment count text and the comment bar open the full comment list.
		case R.id.sq_level1_layout1_textview_comment:
		case R.id.zixu_comment:
			this.toCommentList();
			break;
		case R.id.zixu_share:
			// 弹出分享样式
			if (pageInfo != null) {
				final ShareDialog mShareDialog = new ShareDialog(activity);
				mShareDialog.setCancelable(true);
				mShareDialog.show();
				mShareDialog.setDialogShareItemsBtClickinterfaceListen(new ShareItemsClickListener(this, mShareDialog));
			}
			
			break;
		case R.id.zixu_collect:
			// Without a login, only the login flow starts and nothing is stored.
			if(AppsUtils.isLogin(activity)){
				if (memberId == null) {
		           	memberId = (String) AppsConfig.readConfig(activity, "loginFile", "memberId", null, 5);
		            	
		        }
				// Toggle: an existing record is deleted; otherwise a new one is inserted.
				if(iSexistInCollectTab(memberId)){
					this.removeFromCollectTab(memberId);
					Toast.makeText(activity, activity.getResources().getString(R.string.micro_mall_collect_remove), 500).show();
					collectImage.setBackgroundResource(R.drawable.sq_collect);
				}else{
					// collectProductGroup returns 2 only when a row was inserted, so any other
					// result leaves the toast and icon unchanged.
					int value=collectProductGroup(memberId);
					if(value==2){
						Toast.makeText(activity, activity.getResources().getString(R.string.micro_mall_collect_success), 500).show();
						collectImage.setBackgroundResource(R.drawable.sq_collected);
					}
				}
			}else{
				AppsUtils.LoginMember(activity);
			}	
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds share text as title, a space, the tag-stripped description and a suffix naming the
	 * app, and keeps the description within a budget. Returns "" when pageInfo is null or the
	 * description is empty.
	 */
	public String getShareDesContent() {
		if (pageInfo != null) {
			String description = pageInfo.getDetailDescription();
			if (!TextUtils.isEmpty(description)) {
				String descriptionStr = HtmlTextUtils.filterHtmlTag(description);
				descriptionStr = HtmlTextUtils.filterHtmlEncoding(descriptionStr);
				String titleStr = pageInfo.getTitle();
				String suffix = activity.getResources().getString(R.string.share_content);
				int number = 140;
				int realNumber;
				File file = null;
				if(!TextUtils.isEmpty(pageInfo.getSharePic())){
					String dirPath = LocalImageManager.getInstance().getStoragePath(activity, activity.getPackageName() + 
							"/cachedImages");
					file = new File(dirPath + "/" + pageInfo.getSharePic().substring(pageInfo.getSharePic().lastIndexOf("/") + 1));
				}
				// The budget is 140, or 110 when the share picture already exists in the local
				// image cache.
				number = (file != null) && file.exists() ? 110 : 140;
				// "(XXX)" is a regex group that matches the literal XXX, so each XXX in the suffix
				// becomes the app name in double quotes.
				suffix  = suffix.replaceAll("(XXX)", '"' + AppsProjectInfo.getInstance(activity).getAppName() + '"');
				// The budget uses getWordCount for the title and suffix, but the description below
				// is compared by its character length.
				realNumber = number - HtmlTextUtils.getWordCount(titleStr+" " + suffix);
				// Example: budget 140 and a title-plus-suffix count of 40 give 100; a 150-char
				// description is cut to 94 chars plus "......", so it takes up 100.
				if (descriptionStr.length() > realNumber){

					// Six places are kept for the ellipsis, and max(0, …) stops a negative
					// substring end when the title and suffix alone exceed the budget.
					realNumber = Math.max(0, realNumber - 6);
					descriptionStr = descriptionStr.substring(0, realNumber);
					return titleStr + " " + descriptionStr + "......" + suffix;

				}else{
					return titleStr + " " + descriptionStr + suffix;
				}
			}
		}
		return "";
	}
	
	/**
	 * 获取资讯的分享图片
	 * @return
	 */
	public Bitmap getSharePic(){
		// The cached file name is the last path segment of the share picture, e.g. "a/b/c.jpg"
		// maps to cachedImages/c.jpg. Returns null when nothing is cached there.
		Bitmap bitmap = null;
		if(pageInfo!=null){
			String pic = pageInfo.getSharePic();
			if(!TextUtils.isEmpty(pic)){
				String dirPath = LocalImageManager.getInstance().getStoragePath(activity, activity.getPackageName() + 
						"/cachedImages");
				File file = new File(dirPath + "/" + pic.substring(pic.lastIndexOf("/") + 1));
				if(file != null && file.exists()){
					bitmap = AsyncImageLoader2.loadBitmapFromUrl(file.getPath());
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 获取资讯分享图片文件地址
	 * @return
	 */
	public String getSharePicLocalPath(){
		// Same file rule as getSharePic, but returns the path, or null when the file is absent.
		String picPath = null;
		if(pageInfo!=null){
			String pic = pageInfo.getSharePic();
			if(!TextUtils.isEmpty(pic)){
				String dirPath = LocalImageManager.getInstance().getStoragePath(activity, activity.getPackageName() + 
						"/cachedImages");
				File file = new File(dirPath + "/" + pic.substring(pic.lastIndexOf("/") + 1));
				if(file != null && file.exists()){
					picPath = file.getPath();
				}
			}
		}
		return picPath;
	}
	
	/**
	 * 注册广播接收者
	 */
	public void registerBoradcastReceiver(boolean flag) {
		try {
			if(flag){
				IntentFilter myIntentFilter = new IntentFilter();
				// A sender must build exactly this string, including the space before the colon,
				// for the receiver to fire.
				myIntentFilter.addAction(activity.getPackageName() + " :reloadDetailListData:" + o2oFragmentInfo.getCustomizeTabId());
				activity.registerReceiver(detailReceiver, myIntentFilter);
			} else {
				activity.unregisterReceiver(detailReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否在收藏中出现过
	 * @param memberId
	 * @return
	 */
	public boolean iSexistInCollectTab(String memberId){
		boolean flag = false;
		if(pageInfo != null){
        	Map<String, Object> map = new HashMap<String, Object>();
        	map.put("customizeTabId", AppsUtils.getO2ONewsListFragmentInfo(activity).getCustomizeTabId());
        	map.put("recordId", pageInfo.getId());
    		map.put("memberId", memberId);
    		List<InformationObject> gift = null;
    		try {
    			gift = dao.queryForFieldValues(map);
    			if ((gift != null) && (gift.size() > 0)){
    	        	flag = true;
    	        }
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
		}
        return flag;
    }
	
	/**
	 * 添加收藏
	 * @param memberId
	 * @return
	 */
	public int collectProductGroup(String memberId) {
        // 1 means nothing was inserted: pageInfo is null, a row already exists, create returned 0,
        // or a SQLException was thrown.
        int flag = 1;
        try {
        	if(pageInfo != null)
        	{
        		Map<String, Object> map = new HashMap<String, Object>();
        		map.put("customizeTabId", AppsUtils.getO2ONewsListFragmentInfo(activity).getCustomizeTabId());
        		map.put("recordId", pageInfo.getId());
        		map.put("memberId", memberId);
        		List<InformationObject> collect = null;
        		collect = dao.queryForFieldValues(map);
        		if (collect == null || collect.size() <= 0) {
        			InformationObject ib =	new InformationObject();
        			// Optional fields are copied only when non-empty, so empty values stay unset
        			// on the row.
        			if(!TextUtils.isEmpty(pageInfo.getId())) ib.setRecordId(pageInfo.getId());
        			if(!TextUtils.isEmpty(memberId)) ib.setMemberId(memberId);
        			ib.setCustomizeTabId(AppsUtils.getO2ONewsListFragmentInfo(activity).getCustomizeTabId());
        			if(!TextUtils.isEmpty(pageInfo.getTitle())) ib.setTitle(pageInfo.getTitle());
        			if(!TextUtils.isEmpty(pageInfo.getPicture1())){
        				ib.setPicture1(pageInfo.getPicture1());
					}
        			if(!TextUtils.isEmpty( pageInfo .getBriefDescription())){
        				ib.setBriefDescription(pageInfo.getBriefDescription());
					}
        			
        			int num = dao.create(ib);
            		if (num > 0) {
            			flag = 2;
            		}
				}
        	}
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;

    }
	
	/**
	 * 删除我的收藏
	 * @param memberId
	 */
	public void removeFromCollectTab(String memberId){
		if(pageInfo != null){
        	Map<String, Object> map = new HashMap<String, Object>();
        	map.put("customizeTabId", AppsUtils.getO2ONewsListFragmentInfo(activity).getCustomizeTabId());
        	map.put("recordId", pageInfo.getId());
    		map.put("memberId", memberId);
    		List<InformationObject> gift = null;
        	try {
        		gift = dao.queryForFieldValues(map);
    			if ((gift != null) && (gift.size() > 0)){
    				dao.deleteById(gift.get(0).getId());
    	        }
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }
	}

	/**
	 * Each call makes a new requester; the reply comes back to httpRequestDidFinish or
	 * httpRequestDidFail on this fragment.
	 */
	public void initData() {
		detailRequest = new HttpRequester(activity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", contentId);
		// The server wraps its reply in this callback, and subStringToJSONObject strips it off
		// again.
		params.put("jsoncallback", "apps123callback");

		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(activity, R.string.str_loading));
		}
		detailRequest.post(this, detailUrl, params);
	}
	
	/**
	 * 加载评论列表
	 */
	public void initCommentList(){
		if (commentRequest == null) {
			commentRequest = new HttpRequester(activity);
		}
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("photoInfoTabId", contentId);
		postMap.put("current", "1");
		postMap.put("jsoncallback", "apps123callback");
		if (loadingDialog != null) {
			loadingDialog.show(HtmlTextUtils.getString(activity, R.string.str_loading));
		}
		commentRequest.post(new CommentHttpCallback(this), commentUrl, postMap);
	}
	
	/**
	 * Requires a non-null pageInfo and views already bound by initView.
	 */
	public void refreshView(){
		titleView.setText(pageInfo.getTitle());
		// With an empty base URL, the HTML is loaded straight from the description string.
		webView.loadDataWithBaseURL("", pageInfo.getDetailDescription() , "text/html", "UTF-8", "");
		dataView.setText(pageInfo.getDate());
		commentView.setText(activity.getResources().getString(R.string.my_comment) + pageInfo.getCommentNum());

		webView.setVisibility(View.VISIBLE);
		// The collect icon follows the stored state for the current memberId, so it stays right
		// after the toggle in onClick.
		if(iSexistInCollectTab(memberId)){			
			collectImage.setBackgroundResource(R.drawable.sq_collected);
		}else{
			collectImage.setBackgroundResource(R.drawable.sq_collect);
		} 
	}
	
	/**
	 * 刷新评论列表
	 */
	public void refreshCommentView(){
		// Rebuilt from scratch each time: one cell per comment, then an "all comments" button when
		// the list is not empty.
		latestCommentLayout.removeAllViews();
		
		if(commentInfors!=null && commentInfors.getPageList() != null){
			List<CommentVO> list = commentInfors.getPageList();
			for(int i=0;i<list.size();i++){
				CommentVO commentInfo = list.get(i);
				
				CommentCellFactory factory = new CommentCellFactory();
				final View view = factory.getView(activity, commentInfo);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				latestCommentLayout.addView(view, layoutParams);
			}
			
			if(commentInfors.getPageList().size() > 0){
				Button allCommentBtn = new Button(activity);
				allCommentBtn.setPadding(0, 0, 0, 0);
				allCommentBtn.setText(activity.getResources().getString(R.string.sqphoto_info_base_comment_all_title));
				allCommentBtn.setGravity(Gravity.CENTER);
				// 227×40 dp is converted to pixels for the current screen density.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 227), DensityUtils.dip2px(activity, 40));
				params.gravity = Gravity.CENTER;
				params.bottomMargin = DensityUtils.dip2px(activity, 5);
				params.topMargin = DensityUtils.dip2px(activity, 5);
				latestCommentLayout.addView(allCommentBtn, params);
				
				allCommentBtn.setOnClickListener(new CommentListClickListener(this));
			}
		}
		
		
		//是否显示和隐藏分隔线
		if(commentInfors!=null && commentInfors.getPageList() != null && commentInfors.getPageList().size() > 0){
			latestCommentGapLayout.setVisibility(View.VISIBLE);
		}else{
			latestCommentGapLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 *	进入评论列表界面 
	 */
	public void toCommentList(){
		// The id travels in the arguments so the comment fragment can read it; fragmentInfo and
		// navigationFragment are inherited state.
		Bundle bundle = new Bundle();
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("id", contentId);
		SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment commentList = new SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment(navigationFragment, 0);
		commentList.setArguments(bundle);
		commentList.fragmentInfo = fragmentInfo;
		navigationFragment.pushNext(commentList, true);
	}

	/** 评论有变化: 重新加载详情和最新评论 */
	public void reloadDetailListData() {
		initData();
	}

	@Override
	public void onResume() {
		// The first visit or a pending reload fetches from the server; otherwise the view is
		// redrawn from the data already held.
		if(pageInfo==null || needsReload){
			initData();
		} else {
			refreshView();
			refreshCommentView();
		}
		needsReload = false;
		super.onResume();
		
		// Falls back to the generic Information string when the O2O tab has no title.
		if(!TextUtils.isEmpty(o2oFragmentInfo.getTitle())){
			setTitle(o2oFragmentInfo.getTitle());
		}else{
			setTitle(getResources().getString(R.string.Information));
		}
	}
	
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (detailRequest != null) {
			detailRequest.cancelRequest();
		}
		
		if(commentRequest!=null){
			commentRequest.cancelRequest();
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String result) {
		onCancelLoadingDialog();

		// An empty reply falls back to the cache only when nothing is displayed yet.
		if (TextUtils.isEmpty(result)) { //httpresult为空
			if(pageInfo==null){
				this.DealCacheView(true);
			}
		} else {
			try {
				JSONObject jsonObject = null;
				/** 截取jsoncallback返回的字符串 */
				jsonObject = AppsUtils.subStringToJSONObject(result);
				
				if (cacheEnabled) {
					// The raw reply is cached before parsing, keyed by detailUrl and contentId.
					DataCacheManager.defaultManager().saveAndClear(activity, detailUrl, contentId, result, 1);
				}
				
				if (jsonObject != null){
					// On JSONException, pageInfo keeps its previous value, which may still be
					// null.
					this.pageInfo = SQPageInfo.createSQPageInfoFromJSON(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (this.pageInfo != null){
				if(!TextUtils.isEmpty(this.pageInfo.getSharePic())){
					imageLoader.loadBitmap(activity, this.pageInfo.getSharePic(), null, new ImageLoadedCallback(this), true);
				}
				// Details are drawn first, and only then is the comment list requested.
				refreshView();
				
				//加载评论列表
				initCommentList();
			} else {
				// The reply arrived but parsed to nothing, so the empty-content view replaces the
				// scroll view.
				scrollView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();
			}
		}
	}
	
	@Override
	public void httpRequestDidFail(HttpRequester request, String result) {
		onCancelLoadingDialog();

		// false selects the no-network view if the cache has nothing.
		if (this.pageInfo == null) {
			this.DealCacheView(false);
		}
		
		// Comment cache fallback runs only when no comments are held yet.
		if(this.commentInfors==null){
			DealCommentCacheView();
		}
	}
	
	/**
	 * flag true shows the empty-content view and false the no-network view; either is used only
	 * when the cache is off or holds nothing.
	 */
	public void DealCacheView(boolean flag) {
		if (cacheEnabled) {
			SQPageInfo cachedPageInfo = ReadCacheDate();
			if (cachedPageInfo != null) {
				this.pageInfo = cachedPageInfo;
				if (this.pageInfo != null) {
					if(!TextUtils.isEmpty(this.pageInfo.getSharePic())){
						imageLoader.loadBitmap(activity, this.pageInfo.getSharePic(), null, new ImageLoadedCallback(this), true);
					}
					refreshView();
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				if (flag) {
					emptyView.setEmptyContentShow();
				} else {
					emptyView.setNotNetShow();
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			if (flag) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}
	}
	
	/**
	 * Rereads the cache switch on each call instead of using cacheEnabled.
	 */
	public void DealCommentCacheView() {
		boolean isOpenCache = (Boolean) AppsConfig.readConfig(activity, "cache.data", "OpenCache", false, 2);
		if(isOpenCache){
			commentInfors = ReadCommentCacheDate();
			refreshCommentView();
		}
	}
	
	public SQPageInfo ReadCacheDate() {
		return cacheEnabled ? DataCacheManager.defaultManager().ReadSQPhotoInfoDetailfromDetailCache(activity, detailUrl,
				contentId) : null;
	}
	
	public AppsCommentInfors ReadCommentCacheDate() {
		boolean isOpenCache = (Boolean) AppsConfig.readConfig(activity, "cache.data", "OpenCache", false, 2);
		// The comment cache key is tab id + ":" + contentId, e.g. "7:42". The tab id comes from
		// fragmentInfo, unlike the collect records, which use o2oFragmentInfo.
		String tabId = fragmentInfo.getCustomizeTabId();
		String id = tabId + ":" + contentId;
		return isOpenCache ? DataCacheManager.defaultManager().ReadAppsCommentInforsfromDetailCache(activity, commentUrl, id) : null;
	}
}
