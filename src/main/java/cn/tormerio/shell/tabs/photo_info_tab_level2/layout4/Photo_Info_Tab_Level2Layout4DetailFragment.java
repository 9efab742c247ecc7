/*
 * Shows the detail of one photo-info page. onCreateView reads the page id from the arguments,
 * builds the views, shows a loading dialog and posts a request to the server's
 * tabs_getPhotoInfoTab.action. The HttpRequester calls back httpRequestDidFinish or
 * httpRequestDidFail, and both dismiss the dialog. A parsed response fills pageInfo and
 * refreshView draws it, while missing data falls back to the data cache (when enabled in config)
 * or to the empty view. pageInfo is the state shared by drawing and the share button, so sharing
 * does nothing until data has arrived.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.AppsFragmentListener;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.utilities.OnLoadListener;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.PageInfors;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *二级分类详情布局界面
 */

@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout4DetailFragment extends AppsNormalFragment implements AppsFragmentListener,HttpRequestListener,CancelLoadingListener {
	//emptyVIew
	private AppsEmptyView emptyView;
	//滚动视图
    private ScrollView scrollView;
 	private String serverAddress;
 	//标题
 	private TextView titleView;
 	//详情描述
 	private WebView descriptionView;
 	//图片
 	private ImageView imageView;
 	//请求数据的id
 	String pageId;
    HttpRequester httpRequest;
	private TextView priceLabelView;
	private TextView priceView;
	private TextView unitView;
	//评分
	 private AppsRatingView ratingView;
	//载入对话框
	protected LoadingDialog loadingDialog; 
	/**
	 * Null until a response or cache entry is parsed. The share handler and refreshView both read
	 * it.
	 */
	private  PageInfors pageInfo;
	/**
	 * Read from the "cache.data" config in onCreateView. When false, responses are not saved and
	 * missing data never consults the cache.
	 */
	protected Boolean openCache = false;//是否需要开启缓存
	private Context context;//上下文实例
	/**
	 * Used together with pageId as the cache key for both saving and reading, so it is set before
	 * the request is posted.
	 */
	private  String requestUrl;//本次请求URL
	/**
	 * Android recreates fragments through this public no-argument constructor. The other
	 * constructor passes a root fragment and a position to AppsNormalFragment.
	 */
	public Photo_Info_Tab_Level2Layout4DetailFragment(){
		
	}
	/**
	 * 构造函数
	 */
	public Photo_Info_Tab_Level2Layout4DetailFragment(AppsRootFragment reFragment,int fragment_position) {
		super(reFragment,fragment_position);
	}
	/**
	 * Builds a send intent with the title as subject and attaches the cached copy of picture1 if
	 * it is on disk. The text sent is made of the title, price, currency/unit and a trimmed
	 * plain-text brief description.
	 */
	@Override
	public void appsShareBtClickt(Button btn) {
		if (pageInfo != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, pageInfo.getTitle());//对应邮件主题
			intent.putExtra(Intent.EXTRA_TITLE, pageInfo.getPicture1());//对应标题
			File file = null;
			if (!TextUtils.isEmpty(pageInfo.getPicture1())) {
				String mCatchPath = LocalImageManager.getInstance().getStoragePath(context, context.getPackageName()+"/cachedImages");
				// The cached file is named after the last path segment of the picture URL, so
				// ".../img/a.jpg" maps to "a.jpg" under the cachedImages folder. It is attached
				// only if that file exists.
				file = new File(mCatchPath + "/"+ pageInfo.getPicture1().substring(pageInfo.getPicture1().lastIndexOf("/") + 1));	
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					intent.putExtra(Intent.EXTRA_STREAM, uri);// 图片
				}
			}
			String priceUnit = "";
			// An empty unit gives the currency alone; otherwise the text is currency, "/" and the
			// filtered unit.
			if ("".equals(pageInfo.getUnit())) {
				priceUnit = AppsUtils.filterCurrency(pageInfo.getCurrency(),context);
			} else {
				priceUnit = AppsUtils.filterCurrency(pageInfo.getCurrency(),context) + "/" +HtmlTextUtils.filterUnit(pageInfo.getUnit().toString(), "");
			}
			String mSubTitle = pageInfo.getTitle();
			String mDes = pageInfo.getBriefDescription();
			// When the brief description is empty, mDes is sent as it is.
			if(!TextUtils.isEmpty(mDes)){
				String mDetailsType = HtmlTextUtils.filterHtmlTag(mDes);
				mDetailsType = HtmlTextUtils.filterHtmlEncoding(mDetailsType);
				String mtitle = pageInfo.getTitle();
				String mEndWords = context.getResources().getString(R.string.share_download_more)+'"'+AppsProjectInfo.getInstance(getActivity()).getAppName()+'"'+"!";
				// The text budget is 110 when an image is attached and 140 otherwise, minus
				// HtmlTextUtils.getWordCount of the title plus the closing line. For example, 140
				// minus 40 gives 100. A 150-character description then exceeds it, is cut to its
				// first 94 characters and gets "......" before the closing line. Math.max keeps
				// the cut length at zero or above.
				int mWordsCount = 0;
				if(file != null && file.exists()){
					mWordsCount = 110;
					mWordsCount = mWordsCount - HtmlTextUtils.getWordCount(mtitle+" "+mEndWords);
				}else{
					mWordsCount = 140;
					mWordsCount = mWordsCount - HtmlTextUtils.getWordCount(mtitle+" "+ mEndWords);
				}
				if(mDetailsType.length() > mWordsCount){
					mWordsCount = Math.max(0, mWordsCount -6);
					String mDetaiList =mDetailsType.substring(0, mWordsCount);
					mDes = mtitle+" "+pageInfo.getPrice()+priceUnit+" "+mDetaiList+"......"+mEndWords;
				}else{
					mDes = mtitle+" "+pageInfo.getPrice()+priceUnit+" "+mDetailsType+mEndWords;
				}
			}
			intent.putExtra("sms_body", mDes);// 内容
			intent.putExtra(Intent.EXTRA_TEXT, mDes);// 内容
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//弹出分享窗口
			 Intent share = Intent.createChooser(intent, pageInfo.getTitle());
			 context.startActivity(share);
		}
	}
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_layout4_detail, container, false);
	        // context is assigned first because the config read, the loading dialog and the later
	        // callbacks all use it.
	        context = getActivity();
	        openCache = (Boolean) AppsConfig.readConfig(context, "cache.data", "OpenCache", false, 2);
	    	appsFragmentsetShareBtVisiable();
	    	appsFragmentsetShareBtClicktListener(this);

	    	// The page id comes from the "id" argument that the list fragment sets before pushing
	    	// this fragment.
	    	pageId = (String) getArguments().get("id");
	    	serverAddress=AppsDataInfo.getInstance(this.getActivity()).getServer();//服务器地址
	    	//获取实例
			loadingDialog = new LoadingDialog(context,R.style.LoadingDialog,this);
	    	//初始化视图
	    	initView(rootView);
	        //数据请求
	    	httpRequest = new HttpRequester(getActivity());
	    	//构造请求参数
			Map<String, String> params = new HashMap<String, String>();
			// The server receives the page id as tabContentId plus a fixed jsoncallback name. The
			// response is later cut down to its JSON object by AppsUtils.subStringToJSONObject.
			params.put("tabContentId",pageId);
			params.put("jsoncallback", "apps123callback");
			StringBuffer sb = new StringBuffer();
			sb.append(serverAddress);
			sb.append("/Apps123/tabs_getPhotoInfoTab.action");
			// requestUrl is stored before posting because the cache read and save in the callbacks
			// use it as a key.
			requestUrl = sb.toString();
			if (loadingDialog != null) {
				loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
			}
				// Results arrive through this fragment's HttpRequestListener callbacks, both of
				// which dismiss the loading dialog.
				httpRequest.post(this, sb.toString(), params);//请求网络数据
	        return rootView;
	    }
	    @Override
	    public void onDestroyView() {
	    	//设置分享按钮不可见
	    	appsFragmentsetShareBtINVISIBLE();
	        // The share button shown in onCreateView is hidden before the base class tears the
	        // view down.
	        super.onDestroyView();
	    }
	/**
	 * 初始化界面
	 */
	public void initView(View rootView) {
		//滚动视图
		scrollView = (ScrollView) rootView.findViewById(R.id.level2_layout4_detail_scrollview);
		emptyView=(AppsEmptyView)rootView.findViewById(R.id.level2_layout4_detail_empty);
		titleView=(TextView)rootView.findViewById(R.id.level2_layout4_textview_title);
		descriptionView=(WebView)rootView.findViewById(R.id.level2_layout4_myshow_description);
		// The description web view stays hidden until refreshView has data to put in it.
		descriptionView.setVisibility(View.GONE);
		imageView=(ImageView) rootView.findViewById(R.id.level2_layout4_imageview);
		priceLabelView=(TextView) rootView.findViewById(R.id.level2_layout4_price_titile);
		priceView=(TextView) rootView.findViewById(R.id.level2_layout4_price);
		unitView=(TextView) rootView.findViewById(R.id.level2_layout4_price_unit);
		ratingView = (AppsRatingView) rootView.findViewById(R.id.level2_layout4_rating_view);
	}
	/**
	 * 获取到响应的数据后,操作响应的视图
	 */
	public void refreshView() {
		// Requires initView to have run and pageInfo to be non-null. Both callers check pageInfo
		// first.
		titleView.setText(pageInfo.getTitle());
		if(!TextUtils.isEmpty(pageInfo.getDetailDescription())){
			 // The HTML detail is loaded with an empty base URL. An empty detail leaves the web
			 // view as it was.
			 descriptionView.loadDataWithBaseURL("", pageInfo.getDetailDescription(), "text/html", "UTF-8","");
		}

		// An empty or null rating string throws here, and the catch leaves the rating view
		// unchanged.
		try {
			ratingView.setRating( pageInfo.getRating1().charAt(0));
		} catch (Exception e) {
		}

		priceView.setText(pageInfo.getPrice());
		// Same currency/unit text as the list rows; any exception is swallowed.
		try {    
			if (!TextUtils.isEmpty(pageInfo.getUnit())) {
				unitView.setText(AppsUtils.filterCurrency(pageInfo.getCurrency(),
						context) + "/" +HtmlTextUtils.filterUnit(pageInfo.getUnit().toString(), ""));
			} else {
				unitView.setText(AppsUtils.filterCurrency(pageInfo.getCurrency(),
						context));
			}
		} catch (Exception e) {

		}
		// 设置图片
		if(!TextUtils.isEmpty(pageInfo.getPicture1())){
			// The tag 0 matches the index 0 passed to synImage. The callback ignores any result
			// whose index differs from the view's current tag.
			imageView.setTag(0);
			imageLoader.synImage(getActivity(), pageInfo.getPicture1(), 0, imageView, true,new OnLoadListener() {
				
				@Override
				public void onLoadSuccess(int index, ImageView imagebtn, Bitmap bitmap, AnimationDrawable animationDrawable) {
					if((Integer)imageView.getTag() != index){
						return;
					}
					// If there is neither a bitmap nor an animation, the load_error image is
					// shown. A bitmap is shown directly; otherwise the animation is set and
					// started.
					if (bitmap == null && animationDrawable == null) {
						imageView.setImageResource(R.drawable.load_error);
					} else if(bitmap != null){
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageDrawable(animationDrawable);
						if (animationDrawable != null) {
							animationDrawable.start();
						}
					}
				}
				
				@Override
				public void onLoadNoResult(int index, ImageView imagebtn) {
					// When the loader finds nothing, the default background image is shown.
					imageView.setImageResource(R.drawable.bgimg320440);
					
				}
			});
		}else{
			// With no picture, the image view is hidden.
			imageView.setVisibility(View.GONE);
		}
		descriptionView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns null when caching is off. Otherwise it returns the cached detail keyed by requestUrl
	 * and pageId, which may also be null.
	 */
	public PageInfors ReadCacheDate(){
		PageInfors detailInfo;
		if (openCache) {
			detailInfo = DataCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(context, requestUrl, pageId);
		} else {
			detailInfo = null;
		}
		return detailInfo;
	}
	/*	
	 * 根据是否有缓存去处理界面
	 * 例如:没有数据,显示emptyview
	 */
	public void DealCacheView(boolean empty){
		// Called when the network gives no usable data. empty is true for an empty server response
		// and false for a failed request. It shows cached data when caching is on and an entry
		// exists; otherwise it picks between the empty-content and no-network messages.
		if (openCache) {//开启缓存
			PageInfors  cacheInfor = ReadCacheDate();
			if(cacheInfor != null){
				pageInfo = cacheInfor;
				if (pageInfo != null) {
					// 设置分享图片
					if (!TextUtils.isEmpty(pageInfo.getSharePic())) {
						OnLoadListener onLoadListener = new OnLoadListener() {
							@Override
							public void onLoadNoResult(int index, ImageView imagebtn) {}
							@Override
							public void onLoadSuccess(int index, ImageView imagebtn,
									Bitmap bitmap, AnimationDrawable animationDrawable) {
							}
						};
						// The share picture is loaded with a listener that ignores both outcomes.
						imageLoader.loadBitmap(context, pageInfo.getSharePic(),
								null, onLoadListener, true);
					}
					refreshView();
				}
			} else {
				// With no cached entry, the scroll view is hidden and the empty view shown, the
				// same as in the cache-off branch below.
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				if (empty) {
					emptyView.setEmptyContentShow();//服务器返回的数据为空，显示空界面
				} else {
					emptyView.setNotNetShow();//没有网络 的显示空视图
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			if (empty) {
				emptyView.setEmptyContentShow();//服务器返回的数据为空，显示空界面
			} else {
				emptyView.setNotNetShow();//没有网络 的显示空视图
			}
		}
	}
	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url,
			String response) {
		onCancelLoadingDialog();
		// An empty response is treated as missing data and may be served from the cache.
		if(TextUtils.isEmpty(response)){
			DealCacheView(true);//服务器返回的数据为空，显示空界面
		}else{
			try {
				try {
					// JSON errors and null pointers are printed and fall through to the pageInfo
					// check below.
					JSONObject json=AppsUtils.subStringToJSONObject(response);
					//将数据显示到页面上
					if(json!=null){
						if (openCache) {
						// The raw response is saved under requestUrl and pageId before it is
						// turned into a PageInfors.
						DataCacheManager.defaultManager().saveAndClear(context, requestUrl, pageId, response, 1);	
						}	
						pageInfo=PageInfors.createFromJSON(json);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if(pageInfo!=null){
				if (!TextUtils.isEmpty(pageInfo.getSharePic())) {
					OnLoadListener onLoadListener = new OnLoadListener() {
						@Override
						public void onLoadNoResult(int index, ImageView imagebtn) {}
						@Override
						public void onLoadSuccess(int index, ImageView imagebtn,
								Bitmap bitmap, AnimationDrawable animationDrawable) {
						}
					};
					imageLoader.loadBitmap(context, pageInfo.getSharePic(), null,
							onLoadListener, true);
				}
				refreshView();
			}else{
				// When pageInfo is still null after a non-empty response, the empty-content view
				// is shown without consulting the cache.
				scrollView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();//服务器返回的数据为空，显示空界面
			}
		}
	}
	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		onCancelLoadingDialog();
		// A failed request shows cached data when there is some, and the no-network view
		// otherwise.
		DealCacheView(false);//没有网络 的显示空视图
	}
	/*
	 * 界面关闭dialog 
	 */
	@Override
	public void onCancelLoadingDialog() {
		// The loading dialog was given this fragment as its CancelLoadingListener. This method is
		// also called from both HTTP callbacks.
		if (loadingDialog != null) {
			loadingDialog.dismiss();

		}
	}
}
