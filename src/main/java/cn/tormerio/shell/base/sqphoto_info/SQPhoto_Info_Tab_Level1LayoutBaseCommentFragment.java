/*
 * Shows a paged list of comments for one photo-info tab and posts new comments, each with an
 * optional uploaded image and the user's reverse-geocoded address. onCreate builds the list and
 * adapter and starts a reverse geocode from the saved location. onCreateView reads the tab
 * arguments and builds the list and submit URLs. onResume then loads page 1 through loadPage, and
 * httpRequestDidFinish or httpRequestDidFail route each reply by comparing its URL with listUrl or
 * commentUrl. Images pass through the static SharedValues.uploadImagePath into ImageUploadTask,
 * whose returned imageUrl is later sent as "pic" with the comment.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.ImageUtils;
import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.ItemsDialog;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.AppsCommentInfors;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment extends AppsNormalFragment 
				implements View.OnClickListener, HttpRequestListener, RefreshListViewListener,CancelLoadingListener
{
	protected AppsRefreshListView commentListView;
	private EditText commentEdit;
	private RelativeLayout sendButton;
	RelativeLayout sendImageButton;
	AppsFitnessImageView photoView;
	private String serverUrl;
	private String listUrl;
	private String tabId;
	private String title;
	String commentUrl,userLatitude,userLongitude;
	private Resources resources;
	private CommentListAdapter commentAdapter;
	private ArrayList<CommentVO> commentList;
	protected LoadingDialog loadingDialog;
	protected LoadingDialog submitDialog;
	/**
	 * Fragment info for the O2O list; its customize tab id names the broadcast sent after a
	 * successful comment.
	 */
	private AppsFragmentInfo newsListInfo;	//O2O列表的fragment info
	/**
	 * Page number of the last list page the server returned; onLoadMore requests the page after
	 * it.
	 */
	private int currentPage = 1;
	/**
	 * Set by showComments once the loaded comments reach the server's total count; onLoadMore does
	 * nothing while it is true.
	 */
	protected boolean isLastPage = false;
	FragmentActivity activity;
	/**
	 * Text sent as "address" with each comment; starts as the "unknown" string and is replaced
	 * when the reverse geocode succeeds.
	 */
	String address;
	private MKSearch mapSearch;
	private MyMKSearchListener mapSearchListener;
	HttpRequester uploader;
	/**
	 * Last successfully parsed list reply; while it is null, failures and empty replies fall back
	 * to the cache, and onResume reloads instead of redrawing.
	 */
	private AppsCommentInfors commentInfors;//评论的列表信息
	private AppsEmptyView emptyView;//自定义的empty view
	private final String imageType="image/*";
	private final int albumRequestCode=2;
	String photoDir=null;
	private final int cameraRequestCode=1;
	/**
	 * 0 is the value of Activity.RESULT_CANCELED, so a cancelled camera or album pick returns
	 * early in onActivityResult.
	 */
	private int resultCancelCode=0;
	private final int cropRequestCode=1;
	private final int maxImageSize=500000;
	private final String tempFileName="xinpu_temp.jpg";
	/**
	 * Server URL of the uploaded image, set by uploadImage and sent as the "pic" field; cleared
	 * after a successful comment or a failed upload.
	 */
	String imageUrl=null;
	/**
	 * Set by uploadImage when the server reports the upload limit; onPostExecute reads it to pick
	 * the dialog text and then resets it.
	 */
	boolean imageUploadTooMany=false;
	
	/**
	 * 必须定义此构造函数
	 */
	public SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment(){
	}
	/**
	 * 必须定义此构造函数
	 * @param _rootFragment
	 * @param _index
	 */
	public SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment(AppsRootFragment _rootFragment, int _index){
		// Hands the root fragment and tab index to AppsNormalFragment; the empty constructor above
		// is the one the platform uses when it recreates the fragment.
		super(_rootFragment, _index);
	}
	
	//按页码加载内容
	private void loadPage(int page){
		// A new requester is made for each page, so the reply reaches httpRequestDidFinish with
		// listUrl as its URL.
		uploader = new HttpRequester(activity);
		Map<String, String> maps=new HashMap<String, String>();
		maps.put("photoInfoTabId", tabId);
		maps.put("current",page+"");
		// The server wraps its JSON in this callback name; the reply handlers strip the wrapper
		// before parsing.
		maps.put("jsoncallback", "apps123callback");
		if(loadingDialog!=null)
			loadingDialog.show(HtmlTextUtils.getString(activity, R.string.str_loading));
		uploader.post(this, listUrl,maps);
	}
	/**
	 * Page 1 replaces the list and any later page appends to it, so the adapter always holds pages
	 * 1..n in order.
	 */
	private void showComments(AppsCommentInfors commentInfors){
		if(commentInfors!=null){//返回的列表信息正常解析
			if(commentInfors.getCurrent()==1){//第一页
				commentList.clear();
				// Notifying right after the clear redraws an empty list even when page 1 comes
				// back with no items.
				commentAdapter.notifyDataSetChanged();
				if(commentInfors.getPageList()!=null&&commentInfors.getPageList().size()>0){
					commentList.addAll(commentInfors.getPageList());
					if(commentList!=null&&commentList.size()>0){
						commentAdapter.setCount(commentList);
					}
				}
				commentAdapter.notifyDataSetChanged();
			}else{//第一页的下一页
				if(commentInfors.getPageList()!=null&&commentInfors.getPageList().size()>0){
					commentList.addAll(commentInfors.getPageList());
					if(commentList!=null&&commentList.size()>0){
						commentAdapter.setCount(commentList);
					}
				}
			}
			//列表数量小于全部数量
			if(commentList!=null&&commentList.size()<commentInfors.getCount()){
				isLastPage=false;
				commentListView.setIsLastPage(false);
				commentListView.setPullLoadEnable(true);
			}else{
				isLastPage=true;
				commentListView.setIsLastPage(true);
			}
			if(commentList!=null&&commentList.size()>0){
				commentListView.setVisibility(View.VISIBLE);
			}else{
				commentListView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onCancelLoadingDialog() {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Fills the list from the cached first page when caching is on, then shows either the list or
	 * the empty view; isNet picks the empty-view text.
	 */
	public void DealCacheView(boolean isNet){
		Boolean isOpenCache = (Boolean) AppsConfig.readConfig(activity, "cache.data", "OpenCache", false, 2);
		if(isOpenCache){
			AppsCommentInfors commentInfors = ReadCacheDate();
			showComments(commentInfors);
		}
		refreshView(isNet);
	}
	public AppsCommentInfors ReadCacheDate(){
		Boolean isOpenCache = (Boolean) AppsConfig.readConfig(activity, "cache.data", "OpenCache", false, 2);
		String customizeTabId=fragmentInfo.getCustomizeTabId();
		// Cache key is the customize tab id and the tab id joined by a colon, e.g. "12:34";
		// String.valueOf turns a null customize id into "null". The value is null when caching is
		// off.
		return isOpenCache?DataCacheManager.defaultManager().ReadAppsCommentInforsfromDetailCache(activity, listUrl, new StringBuilder(String.valueOf(customizeTabId)).append(":").append(tabId).toString()):null;
	}
	@Override
	public void httpRequestDidFail(HttpRequester requester,
			String url) {
		// Both dialogs and both pull indicators are closed whatever request failed, since this
		// callback serves the list load and the comment submit alike.
		onCancelLoadingDialog();
		if(submitDialog!=null)
			submitDialog.dismiss();
		commentListView.stopLoadMore();
		commentListView.stopRefresh();
		// The cache is only used while no list reply has ever been parsed, so data already on
		// screen is not replaced by older cached data.
		if(commentInfors==null){
			DealCacheView(false);
		}
		// Re-enables the send button, which onClick disabled when the submit started.
		if(url.equals(commentUrl)){
			sendButton.setEnabled(true);
		}
		refreshView(false);
	}
	@Override
	public void httpRequestDidFinish(HttpRequester requester,
			String url, String responseString) {
		onCancelLoadingDialog();
		if(submitDialog!=null)
			submitDialog.dismiss();
		// An empty reply is handled like a successful but blank result: the cache fallback uses
		// isNet true, so the empty view says there are no comments rather than no network.
		if(TextUtils.isEmpty(responseString)){
			commentListView.stopLoadMore();
			commentListView.stopRefresh();
			if(commentInfors==null){
				DealCacheView(true);
			}
			if(url.equals(commentUrl)){
				sendButton.setEnabled(true);
			}
		}
		else if(url.equals(listUrl)){
			commentListView.stopLoadMore();
			commentListView.stopRefresh();
			try {
				// If parsing throws, the field keeps its earlier value.
				commentInfors = AppsCommentInfors.createFromJSON(AppsUtils.subStringToJSONObject(responseString));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(commentInfors!=null){
				// Taking the page number from the reply keeps onLoadMore in step with what the
				// server actually sent.
				currentPage=commentInfors.getCurrent();
				showComments(commentInfors);
				// Only page 1 is cached, so a cold start from cache shows the first page only;
				// saveAndClear uses the same key as ReadCacheDate.
				if(commentInfors.getCurrent()==1){//是第一页缓存
					Boolean isOpenCache = (Boolean) AppsConfig.readConfig(activity, "cache.data", "OpenCache", false, 2);
					if(isOpenCache){
						String customizeTabId=fragmentInfo.getCustomizeTabId();
						DataCacheManager.defaultManager().saveAndClear(activity, listUrl,new StringBuilder(String.valueOf(customizeTabId)).append(":").append(tabId).toString(), responseString, 1);//保存
					}
				}
			}
			refreshView(true);
		}else{
			// Any other URL is the comment submit reply.
			boolean isSubmissionSuccess=false;
			String message=null;
			//首先解析
			if(!TextUtils.isEmpty(responseString)){
				// Drops everything before the first "{", e.g. the "apps123callback(" prefix; if
				// there is no brace, indexOf gives -1 and Math.max keeps the whole string.
				responseString=responseString.substring(Math.max(0, responseString.indexOf("{")), responseString.length());
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Counts as success only when "status" exists and equals 1; a missing key,
					// another value or a parse error all mean failure.
					isSubmissionSuccess=jsonObject.has("status")?jsonObject.getInt("status")==1?true:false:false;
					message=jsonObject.has("result")?jsonObject.getString("result"):null;
				} catch (Exception e) {
					message=null;
				}
			}
			if(isSubmissionSuccess){//成功
				// Resets the image thumbnail and both image fields, so the next comment starts
				// without a picture.
				photoView.setAppsFitnessImageViewImagebackgroudNull();
				photoView.setBackgroundResource(R.drawable.online_chat_tabs_layout1_icon_chat);
				sendButton.setEnabled(true);
				commentEdit.setText("");
				Toast.makeText(activity, activity.getResources().getString(R.string.comment_success), 500).show();
				SharedValues.uploadImagePath=null;
				imageUrl=null;
				// Reloads page 1 so the new comment appears.
				onRefresh();
				//发送广播通知刷新主列表数据
				Intent intent=new Intent();
			    // Action is the package name, " :reloadDetailListData:" and the list's customize
			    // tab id, so only a receiver listening for that tab reloads.
			    intent.setAction(new StringBuilder(String.valueOf(activity.getPackageName())).append(" :reloadDetailListData:").append(newsListInfo.getCustomizeTabId()).toString());
			    activity.sendBroadcast(intent);
			}else{//失败   
				// 提交失败提示
				sendButton.setEnabled(true);
				// The server's "result" text is shown when present; otherwise a generic failure
				// message is shown.
				if(TextUtils.isEmpty(message))
                	Toast.makeText(activity, activity.getResources().getString(R.string.comment_false), 500).show();
                else
                	Toast.makeText(activity, message, 500).show();
			}
		}		
	}
	
	/**
	 * Must run after onCreate, because it attaches the adapter built there.
	 */
	public void initView(View view){
		emptyView = (AppsEmptyView) view.findViewById(cn.tormerio.shell.zhangshangganxiwangO2O.R.id.emptyView);
		sendButton=(RelativeLayout)view.findViewById(R.id.level2_comment_sendButton);
		sendImageButton=(RelativeLayout)view.findViewById(R.id.level2_comment_sendimageButton);
		commentListView=(AppsRefreshListView)view.findViewById(R.id.level2_comment_listView);
		sendButton.setOnClickListener(this);
		sendImageButton.setOnClickListener(this);
		commentListView.setPullLoadEnable(true);
		commentListView.setPullRefreshEnable(true);
		commentListView.setRefreshListViewListener(this);
		commentListView.setDividerHeight(0);
		commentListView.setAdapter(commentAdapter);
		commentEdit=(EditText)view.findViewById(R.id.level2_comment_sendText);
		photoView=(AppsFitnessImageView)view.findViewById(R.id.take_photo_image);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try
		{
			// Checked first, so a cancelled pick never reaches the camera or album branches.
			if(resultCode==resultCancelCode)//返回的时候
				return;
			else if(requestCode==cameraRequestCode&&resultCode==Activity.RESULT_OK){
				SharedValues.uploadImagePath=null;
				// takePhoto stores the target file path before the camera opens; an empty path
				// means no file was prepared, so only a failure dialog is shown.
				if(TextUtils.isEmpty(SharedValues.cameraPhotoPath)){
					CustomDialog dialog=new CustomDialog(activity, 1);//添加提示
					dialog.show();
					dialog.setDialogMessage(cn.tormerio.shell.zhangshangganxiwangO2O.R.string.operation_faile);
	                dialog.setDialogLeftButText(cn.tormerio.shell.zhangshangganxiwangO2O.R.string.sure);
	                dialog.setDialogBtClickinterfaceListen(new DialogCancelListener(dialog));
	                return;
				}
				File f=new File(SharedValues.cameraPhotoPath);
				// The camera file becomes the upload source and ImageUploadTask sends it right
				// away.
				SharedValues.uploadImagePath=SharedValues.cameraPhotoPath;
				if(!TextUtils.isEmpty(SharedValues.uploadImagePath)){
					new ImageUploadTask(activity).execute();
				}        
			}
			else if(requestCode == albumRequestCode){
	        	if(data==null){
	        		Toast.makeText(activity, "data null", Toast.LENGTH_LONG).show();;
	        		return;
	        	}
	        	SharedValues.uploadImagePath=null;
	        	Uri uri = data.getData();
	        	// The content URI is resolved to a file path off the main thread, since the query
	        	// can block.
	        	new cn.tormerio.shell.base.sqphoto_info.MediaPathQueryThread(this, uri).start();
	        }
			super.onActivityResult(requestCode, resultCode, data);
		}catch(Exception e)
		{
			e.printStackTrace();
			CustomDialog dialog = new CustomDialog(activity,1);// 添加提示
			dialog.show();
			dialog.setDialogMessage(cn.tormerio.shell.zhangshangganxiwangO2O.R.string.operation_faile);
			dialog.setDialogBtClickinterfaceListen(new CloseListener(dialog));
		}
	}
	@Override
	public void onClick(View v) {
		if(v==sendButton){//发布按钮点击事件
			// The comment is sent only when this check returns false.
			if(!AppsUtils.LoginMember(activity)){//该App不需要登录或者用户已登录
				// Disabled before validation so repeated taps can't send twice; every exit path
				// re-enables it, here or in the reply handlers.
				sendButton.setEnabled(false);
				String comment=commentEdit.getText().toString().trim();
				if(TextUtils.isEmpty(comment)){//评论为空的时候发评论  
					String message=getResources().getString(cn.tormerio.shell.zhangshangganxiwangO2O.R.string.comment_can_not_be_empty);
					CustomDialog dialog=new CustomDialog(activity, 1);//添加提示
					dialog.show();
					dialog.setDialogMessage(message);
					dialog.setDialogBtClickinterfaceListen(new DialogDismissListener(dialog));
					sendButton.setEnabled(true);
				}else if(!TextUtils.isEmpty(comment)){
					String addressInfo=address;
					String imagePath=imageUrl;
					Map<String, String> maps=new HashMap<String, String>();
					maps.put("photoInfoTabId", tabId);
					maps.put("comment", comment);
					// Holds the geocoded address, or the "unknown" text if the reverse geocode
					// hasn't finished or failed.
					maps.put("address", addressInfo);
					// "pic" is sent only when an image was uploaded and its URL is still held.
					if(!TextUtils.isEmpty(imagePath)){
						maps.put("pic", imagePath);
					}
					String memberId = (String) AppsConfig.readConfig(activity, "loginFile", "memberId", null, 5);
					maps.put("memberId", memberId);
					String token = (String) AppsConfig.readConfig(activity, "tokenFile", "token", null, 5);
					maps.put("token", token);
					if(submitDialog!=null)
						submitDialog.show(HtmlTextUtils.getString(activity, R.string.sumbiting));
					new HttpRequester(activity).post(this, commentUrl,maps);
				}
			}
		}else{
			// The image button opens a picker with album and camera items;
			// DialogClickinterfaceListen acts on the choice.
			ItemsDialog dialog=new ItemsDialog(activity);
			dialog.setCancelable(true);
			dialog.show();
			dialog.setDialogItems1Message(activity.getResources().getString(cn.tormerio.shell.zhangshangganxiwangO2O.R.string.albums));
			dialog.setDialogItems2Message(activity.getResources().getString(cn.tormerio.shell.zhangshangganxiwangO2O.R.string.camera));
		    dialog.setDialogItemsBtClickinterfaceListen(new DialogClickinterfaceListen(dialog));
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=getActivity();
		// Read before onResume, which uses its title and needs it to be non-null.
		newsListInfo = AppsUtils.getO2ONewsListFragmentInfo(activity);
		photoDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+activity.getPackageName();
		commentList=new ArrayList<CommentVO>();
		commentAdapter=new CommentListAdapter(commentList,activity);
		// Both coordinates default to "0", which marks a location that was never saved.
		userLatitude=(String)AppsConfig.readConfig(activity, "cache.data", "UserLocationLatitude", "0", 5);
		userLongitude=(String)AppsConfig.readConfig(activity, "cache.data", "UserLocationLongitude", "0", 5);
		resources=activity.getResources();
		 // 取得全局Application变量
        AppsMapApplication myApplication = (AppsMapApplication) activity.getApplicationContext();
        // 初始化BMapManager
        if (myApplication.mapManager == null) {
        	myApplication.mapManager = new BMapManager(activity);
        	myApplication.mapManager.init("YOUR_BAIDU_MAP_KEY", new AppsMapApplication.MyGeneralListener());
        }
        address=resources.getString(cn.tormerio.shell.zhangshangganxiwangO2O.R.string.unknow);
        mapSearch=new MKSearch();
        mapSearchListener=new MyMKSearchListener();
        // The search must be bound to the manager before reverseGeocode; MyMKSearchListener writes
        // the result into address.
        mapSearch.init(myApplication.mapManager, mapSearchListener);
        if(!userLatitude.equals("0")&&!userLongitude.equals("0")){//用户设置了当前位置则定位
        	 // Degrees are scaled to integer microdegrees, e.g. latitude 31.23 becomes about
        	 // 31230000.
        	 mapSearch.reverseGeocode(new GeoPoint((int)(Float.valueOf(userLatitude)*1E6), (int)(Float.valueOf(userLongitude)*1E6)));
        }
	}
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_base_sqphoto_info_tab_comment, container, false);
		// "title" and "id" must be in the arguments; a missing bundle throws here.
		title=(String)this.getArguments().get("title");
		commentAdapter.showTitle=title;
		tabId=(String)this.getArguments().get("id");
		serverUrl=AppsDataInfo.getInstance(activity).getServer();
		loadingDialog=new LoadingDialog(activity, cn.tormerio.shell.zhangshangganxiwangO2O.R.style.LoadingDialog,this);
		submitDialog=new LoadingDialog(activity, cn.tormerio.shell.zhangshangganxiwangO2O.R.style.LoadingDialog,this);
		initView(contentView);
		// Both URLs are built here, so any load or submit must come after onCreateView; onResume
		// runs later and satisfies this.
		listUrl=new StringBuffer().append(serverUrl).append("/Apps123/tabs_getCommentList.action").toString();
	    commentUrl=new StringBuffer().append(serverUrl).append("/Apps123/tabs_addCommentCheckShield.action").toString();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// Hides the soft keyboard that the comment box may have opened before the view goes away.
		HtmlTextUtils.hideKeyboard(activity, commentEdit.getWindowToken());
		this.appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	@Override
	public void onLoadMore() {//加载更多
		if(!isLastPage){//不是最后一页
			// Example: after page 2 has loaded, this requests page 3.
			loadPage(currentPage+1);
		}
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}
	
    @Override
	public void onResume() {
		super.onResume();
    	// The O2O list's title wins when it is set; otherwise the "title" argument is used.
    	if(!TextUtils.isEmpty(newsListInfo.getTitle())){
        	setTitle(newsListInfo.getTitle());
        }else{
			setTitle(title);
		}
		// After returning to the fragment, parsed data is redrawn without a request; only a first
		// visit loads from the server.
		if(commentInfors!=null){
			showComments(commentInfors);
		}else{
			onRefresh();
		}
	}	
	/**
	 * Used after an unexpected error: closing the dialog also finishes the host activity.
	 */
	private class CloseListener implements DialogInterface.OnClickListener{
		private CustomDialog dialog;
		public CloseListener(CustomDialog dialog){
			this.dialog=dialog;
		}
		@Override
		public void onClick(DialogInterface dialogInterface, int arg1) {
			dialog.dismiss();
			activity.finish();
		}
		
	} 
	//提示框取消按钮监听
	private class DialogCancelListener implements DialogInterface.OnClickListener{
		private CustomDialog dialog;
		public DialogCancelListener(CustomDialog dialog){
			this.dialog=dialog;
		}
		@Override
		public void onClick(DialogInterface dialogInterface, int arg1) {
			dialog.dismiss();
		}
		
	} 
	//关闭提示框并恢复发送按钮
	private class DialogDismissListener implements DialogInterface.OnClickListener{
		private CustomDialog dialog;
		public DialogDismissListener(CustomDialog dialog){
			this.dialog=dialog;
		}
		@Override
		public void onClick(DialogInterface dialogInterface, int arg1) {
			dialog.dismiss();
			sendButton.setEnabled(true);
		}
	} 
	private class DialogClickinterfaceListen implements DialogInterface.OnClickListener
	{
	    private ItemsDialog customDialog;

	    public DialogClickinterfaceListen(ItemsDialog customDialog)
	    {
	        this.customDialog = customDialog;
	    }

	    @Override
	    public void onClick(DialogInterface arg0, int whichButton)
	    {
	        // Button index 0 is cancel, 1 the album and 2 the camera.
	        switch (whichButton)
	        {
	            case 0:// 点击取消按钮
	                customDialog.dismiss();
	                break;
	            case 1:// 点击相册按钮
	                customDialog.dismiss();
	                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	                intent.setType(imageType);
	                // Started from the fragment with code 2, so the result reaches this fragment's
	                // onActivityResult album branch.
	                startActivityForResult(intent, albumRequestCode);
	                break;
	            case 2:// 点击相机按钮
	                customDialog.dismiss();
	                takePhoto();
	                break;
	        }
	    }
	}
	//查询图片地址并上传
	 private class MediaPathQueryThread extends Thread
	 {
	        Uri uri;
	        public MediaPathQueryThread(Uri uri)
	        {
	        	this.uri=uri;
	        }
	        public void run()
	        {
	        	ContentResolver localContentResolver = activity.getContentResolver();
	            Cursor localCursor = localContentResolver.query(uri, null, null, null, null, null);
	            String path = null;
	            // With no media row, the path comes from HtmlTextUtils.getPath, which covers URIs
	            // from other image providers.
	            if ((localCursor == null) || (localCursor.getCount() == 0))
	            {
	                path = HtmlTextUtils.getPath(activity, uri);
	                if(!TextUtils.isEmpty(path)){//通过第三方加载图片
	                	SharedValues.uploadImagePath=path;
	                	if(SharedValues.uploadImagePath!=null)
	    					new ImageUploadTask(activity).execute();
	                }
	            }
	            else
	            {
	                localCursor.moveToFirst();
	                // The DATA column of the MediaStore image row holds the file path.
	                path = localCursor.getString(localCursor.getColumnIndex(MediaStore.Images.Media.DATA));
	                localCursor.close();
	                if(!TextUtils.isEmpty(path)){
	                	SharedValues.uploadImagePath=path;
	                	if(SharedValues.uploadImagePath!=null)
	    					new ImageUploadTask(activity).execute();
	                }
	            }
	            Message msg=new Message();
	            msg.what=0;
	            msg.obj=path;
	            handler.sendMessage(msg);
	        }
	 } 
	 private class ImageUploadTask extends AsyncTask<Void, Void, Boolean>{
		    private FragmentActivity context;
		    public ImageUploadTask(FragmentActivity context){
		    	this.context=context;
		    }
	    	@Override
			protected void onPreExecute() {
				// Shown before the background upload begins; disMiss closes it in onPostExecute.
				loadingDialog.show(HtmlTextUtils.getString(context, cn.tormerio.shell.zhangshangganxiwangO2O.R.string.uploading_photos));
				super.onPreExecute();
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				 // Reads the shared path at run time, so whichever picker set it last decides
				 // which file is sent.
				 if (!TextUtils.isEmpty(SharedValues.uploadImagePath)) {
	        		return uploadImage(SharedValues.uploadImagePath);
				 }else{
					 return false;
				 }
			}
			@Override
			protected void onPostExecute(Boolean result) {
				disMiss();
				if(result){
					if(photoView!=null){
						photoView.setBackgroundResource(R.drawable.chat_img_upload_success_logo);
					}
				}else{
					imageUrl=null;
					CustomDialog dialog;
	                // The limit message is shown at most once per upload, since the flag is reset
	                // before the dialog opens.
	                if (imageUploadTooMany) {
	                     imageUploadTooMany=false;
	                     dialog = new CustomDialog(context, 1);
	                     dialog.show();
	                     dialog.setDialogMessage(cn.tormerio.shell.zhangshangganxiwangO2O.R.string.imageCountOverLimit);
	                     dialog.setDialogBtClickinterfaceListen(new DialogDismissListener(dialog));
	                } else {
	                     dialog=new CustomDialog(context, 1);
	                     dialog.show();
	                     dialog.setDialogMessage(R.string.uploadImageFaile);
	                     dialog.setDialogBtClickinterfaceListen(new DialogDismissListener(dialog));
	                }
				}
				super.onPostExecute(result);
			}
			private void disMiss(){
				if(loadingDialog!=null)
					loadingDialog.dismiss();;
			}
	    }
	 	  /**
	 	   * Sends the image as multipart form data with appId and token fields and returns the
	 	   * server's "status". A successful reply also sets imageUrl from "url".
	 	   */
	 	  private boolean uploadImage(String imagePath)
	      {
	          boolean isSuccess = false;       //传递参数表明成功或者失败
	          String memberToken = (String) AppsConfig.readConfig(activity, "tokenFile", "token", null, 5);
	          StringBuffer stringBuffer = new StringBuffer();
	          
	          //服务器地址
	          String urlPath = AppsDataInfo.getInstance(activity).getServer()+"/Apps123/imageUpload_uploadImage.action";
	          
	          //封装参数信息
	          MultipartEntity entity = new MultipartEntity();
	          try
	          {
	              entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(activity).appID));
	              entity.addPart("token", new StringBody(memberToken));
	              
	          } catch (Exception e)
	          {
	              e.printStackTrace();
	          }
	          
	          try
	          {   
	              if(!TextUtils.isEmpty(imagePath))
	              {
	                  File imageFile = new File(imagePath);
	                  if(imageFile.exists()){
	                	  // If the file is gone, the request is still sent without a "file" part,
	                	  // and the server's status decides the result.
	                	  entity.addPart("file", new FileBody(imageFile));
	                  }
	                  
	                  HttpPost httpPost = new HttpPost(urlPath);
	                  //设置请求Entity
	                  httpPost.setEntity(entity);
	                  
	                  DefaultHttpClient httpClient = new DefaultHttpClient();
	                  
	                  //被请求服务器的响应对象
	                  HttpResponse httpResponse = httpClient.execute(httpPost);
	                  
	                  //取得服务器端返回的内容
	                  InputStream inputStream  = httpResponse.getEntity().getContent();
	                  // The whole reply is joined line by line with the line breaks removed before
	                  // JSON parsing.
	                  BufferedReader inputStreamReader=new BufferedReader(new InputStreamReader(inputStream));

	                  String line = "";
	                  while ((line = inputStreamReader.readLine()) != null)
	                  {
	                      stringBuffer.append(line);
	                  }
	                  
	                  String result = stringBuffer.toString();
	                  if (!TextUtils.isEmpty(result))
	                  {
	                      JSONObject resultJson = new JSONObject(result);
	                      //这里只返回布尔值是否上传成功
	                      
	                      imageUrl = null;
	                      // getBoolean throws when "status" is missing, which the outer catch
	                      // turns into a false result.
	                      isSuccess = resultJson.getBoolean("status");
	                      //"url" 就是图片路径
	                      if (resultJson.has("url")) {
	                          imageUrl=resultJson.getString("url");
	                      }
	                     
	                      try 
	                      {
	                          // "msg" is read in its own try, so a reply without it keeps the
	                          // status already read.
	                          String errorMsg = resultJson.getString("msg");
	                          if (!isSuccess) 
	                          {
	                              if (!TextUtils.isEmpty(errorMsg)) {
	                                  if (errorMsg.equals("image upload too many"))
	                                  {
	                                      // 上传图片数量超出限制
	                                      imageUploadTooMany = true;
	                                  }
	                              }
	                          }
	                      }
	                      catch (Exception e)
	                      {
	                          e.printStackTrace();
	                      }
	                      
	                      return isSuccess;
	                  }
	              }
	          } catch (Exception e)
	          {
	              isSuccess = false;
	              e.printStackTrace();
	              return isSuccess;
	          }
	          
	          // Reached when the path is empty or the reply body is empty, both counting as
	          // failure.
	          return isSuccess;
	      }
	 	  
	 	//调用相机拍照
	 	private void takePhoto(){
	 		// Without external storage the camera has nowhere to write the file, so only a notice
	 		// is shown.
	 		if(!ImageUtils.isHasSdcard()){
	 			Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_LONG).show();
	 		}else{
	 			try{
	 				File dir=new File(photoDir);
	 				if(!dir.exists()){
	 					dir.mkdirs();
	 				}
	 				Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
	 				File photoFile=new File(dir, AppsUtils.createPhotoName());
	 				// Stored statically so onActivityResult can find the file after the camera
	 				// returns.
	 				SharedValues.cameraPhotoPath=photoFile.getAbsolutePath();
	 				Uri uri=Uri.fromFile(photoFile);
	 				intent.putExtra("orientation", 0);
	 				intent.putExtra("output", uri);
	 				// Example: a unique tag of "3" gives request code 31. The request goes through
	 				// the host activity, or its parent when nested, so the result arrives at that
	 				// activity first.
	 				int requestCode=Integer.parseInt(getUniqueTag())*10+1;
	 				if(activity.getParent()==null){
	 					activity.startActivityForResult(intent, requestCode);
	 				}else{
	 					activity.getParent().startActivityForResult(intent, requestCode);
	 				}
	 			}catch(Exception e){
	 				e.printStackTrace();
	 			}
	 		}
	 	}
	 	
	 	/**
	 	 * Receives the message that MediaPathQueryThread sends once a picked image path is known.
	 	 */
	 	final Handler handler=new ImagePathHandler(this);

	/**
	 * Static entry points for code that holds a reference to this fragment: they run the private
	 * upload, close the submit dialog or reset the upload-limit flag.
	 */
	static boolean uploadImage(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment, String imagePath) {
		return fragment.uploadImage(imagePath);
	}

	static void hideSubmitDialog(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment) {
		if (fragment.submitDialog != null) {
			fragment.submitDialog.dismiss();
		}
	}

	static void resetUploadLimit(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment) {
		fragment.imageUploadTooMany = false;
	}

	/** 去掉已选的图片 */
	void clearSelectedImage() {
		imageUrl = null;
		SharedValues.uploadImagePath = null;
		photoView.setAppsFitnessImageViewImagebackgroudNull();
		photoView.setBackgroundResource(R.drawable.online_chat_tabs_layout1_icon_chat);
	}
	 	
	 	/**地图编码**/
	    public class MyMKSearchListener implements MKSearchListener{

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {
				// Only an error code of 0 updates the address; on failure the previous value, at
				// first "unknown", is kept.
				if(iError==0){
					// Province, city, district and street are joined with no separator.
					String adn=result.addressComponents.province+result.addressComponents.city+result.addressComponents.district+result.addressComponents.street;
					if(!TextUtils.isEmpty(adn)){
						address=adn;
					}else{
						address=HtmlTextUtils.getString(activity, cn.tormerio.shell.zhangshangganxiwangO2O.R.string.unknow);
					}
				 }
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
			}
			
		}
		
		/**
		 * An empty list shows the empty view, with the no-comments text when isNet is true and the
		 * no-network view when it is false; a null list falls to the else branch and shows the
		 * list view.
		 */
		public void refreshView(boolean isNet) {
			if (commentList != null && commentList.size() == 0) {
				commentListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				if(isNet){
					emptyView.setEmptyContentShow(getResources().getString(R.string.sqphoto_info_base_no_comment_title));
				}else {
					emptyView.setNotNetShow();
				}
			} else {
				commentListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
}
