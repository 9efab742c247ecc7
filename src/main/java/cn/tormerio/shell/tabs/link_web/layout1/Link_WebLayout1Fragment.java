/*
 * Shows a configured web link inside a tab: on each resume it asks the server for this tab's link
 * and hands the reply to asynchronous callbacks while a loading dialog is up. The WebView, its
 * three buttons and its two clients are wired in initView, which onCreateView calls. onCreate must
 * run first, because initData (reached from onResume) posts through the HttpRequester it makes.
 * While the view exists, the navigation fragment's bottom button bar is hidden by reflection, and
 * onDestroyView restores it.
 */
package cn.tormerio.shell.tabs.link_web.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ZoomButtonsController;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AsyncCaller;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.ReflectionHelper;
import cn.tormerio.base.utilities.ViewFinder;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The annotation silences lint about the second constructor; the no-argument one remains so the
 * platform can re-create the fragment.
 */
@SuppressLint("ValidFragment")
public class Link_WebLayout1Fragment extends AppsRootFragment implements View.OnClickListener,HttpRequestListener,CancelLoadingListener{

	protected Context mContext;
	protected AppsEmptyView mAppsEmptyView;//空数据视图
	String currentHomeLink = ""; //主页链接
	private HttpRequester httpRequest;
	protected LoadingDialog loadingDialog; // 等待圈
	/**
	 * Package-private, like the two buttons below, so LinkWebViewClient in the same package can
	 * read the history state and swap the button drawables.
	 */
	WebView webView;
	Button backwardButton;
	Button forwardButton;
	private Button refreshButton;
	private AppsFragment mHomeAppsFragment;

	public Link_WebLayout1Fragment() {
		super();
	}

	public Link_WebLayout1Fragment(AppsFragmentActivity fragmentActivity,
			int type) {
		super(fragmentActivity, type);
	}

	/**
	 * 更新主页
	 * 
	 * @param link
	 *            主页链接
	 */
	private void refreshHome(String link) {
		currentHomeLink = link;
	}

	@Override
	public void onClick(View v) {
		// Each navigation step is guarded by a history check, so a click with nothing to go to
		// does nothing.
		if (v == backwardButton) {
			if (webView.canGoBack()) {
				webView.goBack(); 
			}
		} else if (v == forwardButton) {
			if (webView.canGoForward()) {
				webView.goForward(); 
			}
		} else if (v == refreshButton) {
			webView.reload(); // 刷新
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpRequest = new HttpRequester(getActivity());		
	}
	
	public void onResume() {
		super.onResume();
		initData();
	};

	
	public void httpRequestDidFinish(HttpRequester request, String url,String data) {
		onCancelLoadingDialog();
		
		// Replies longer than five characters lose their first five characters and their last one.
		// For example, a 12-character string keeps indices 5 to 10, six characters. Shorter or
		// empty data passes through unchanged.
		if(!TextUtils.isEmpty(data)){
			if(data.length()>5){
				data=data.substring(5, data.length()-1);
			}
		}
		// The trimmed data goes to LinkUrlCallback together with this fragment, and
		// LoadLinkCallback is the second argument of AsyncCaller.call.
		AsyncCaller.call(new LinkUrlCallback(this, data),new LoadLinkCallback(this));
	}
	
	
	

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// navigationFragment comes from the base class. Each bar method is looked up by name and
		// invoked only when found, and any reflection failure is printed and ignored so the view
		// still inflates.
		mHomeAppsFragment=navigationFragment;
		if (mHomeAppsFragment!=null) {
			try {
				Method setRemoveBarBottonMethod = ReflectionHelper.getDeclaredMethod(mHomeAppsFragment, "setRemoveBarBotton",
						boolean.class);
				if (setRemoveBarBottonMethod != null) {
					setRemoveBarBottonMethod.invoke(mHomeAppsFragment, true);
				}
				
				Method removeButtonBar =ReflectionHelper.getDeclaredMethod(mHomeAppsFragment, "removeButtonBar");
				if(removeButtonBar !=null){
					removeButtonBar.invoke(mHomeAppsFragment);
				}
				
				Method setMargin =ReflectionHelper.getDeclaredMethod(mHomeAppsFragment, "setMarginBootoom");
				if(setMargin !=null){
					setMargin.invoke(mHomeAppsFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_tabs_link_web_layout1_browser,
				container, false);
		// The dialog is created here, before initView, so initData in onResume can show it; it
		// reports cancellation back through this fragment as CancelLoadingListener.
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		initView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Hides the progress bar in case a page was still loading, then asks the navigation
		// fragment to show its button bar again.
		appsFragmentProgressBartINVISIBLE();
		if (mHomeAppsFragment != null) {
			try {
				Method visibleButtonBar = ReflectionHelper.getDeclaredMethod(mHomeAppsFragment, "showButtonBar");
				if (visibleButtonBar != null) {
					visibleButtonBar.invoke(mHomeAppsFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroyView();
	}

	
	/**
	 * 网络获取数据失败接口
	 */
	@Override
	public void httpRequestDidFail(HttpRequester failRequest, String url) {
		onCancelLoadingDialog();
	}
	@Override
	public void onCancelLoadingDialog() {
		if(loadingDialog!=null){loadingDialog.dismiss();}
	}
	/**
	 * 初始化数据
	 */
	public void initData() {
		// Runs on every resume, so returning to the tab fetches the link again and shows the
		// loading dialog each time.
		if(loadingDialog!=null){		
			loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_getlink));
		}
		Map<String, String> params = new HashMap<String, String>();
		// fragmentInfo, from the base class, supplies the tab id, which is sent as the only
		// request parameter.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		String queryLinkUrl = AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/tabs_getLinkWeb.action";
		httpRequest.post(this, queryLinkUrl, params);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView(View v) {
		backwardButton = ViewFinder.defaultFactory().findButtonById(v,R.id.backwardButton, this);
		forwardButton = ViewFinder.defaultFactory().findButtonById(v, R.id.forwardButton, this);
		refreshButton = ViewFinder.defaultFactory().findButtonById(v, R.id.refreshButton, this);

		webView = ViewFinder.defaultFactory().findWebViewById(v, R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);  
		
		// Built-in zoom stays enabled while the on-screen zoom controls are hidden by reflection.
		setZoomControlGone(webView);
		
		// Wide viewport with overview mode lays pages out at their own width and starts them
		// zoomed out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true); 
		

		webView.setWebChromeClient(new LinkWebChromeClient(this));

		webView.setWebViewClient(new LinkWebViewClient(this));
	}

	
	/**
	 * Replaces WebView's private mZoomButtonsController field with a new controller whose controls
	 * are GONE. If the field is absent or cannot be set, the exception is printed and the WebView
	 * keeps its own controls.
	 */
	public void setZoomControlGone(View view) {
		  Class<?> classType;
		  Field field;
		  try {
		   classType = WebView.class;
		   field = classType.getDeclaredField("mZoomButtonsController");
		   field.setAccessible(true);
		   ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);  
		   mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
		   try {
		    field.set(view, mZoomButtonsController);
		   } catch (IllegalArgumentException e) {
		    e.printStackTrace();
		   } catch (IllegalAccessException e) {
		    e.printStackTrace();
		   }
		  } catch (SecurityException e) {
		   e.printStackTrace();
		  } catch (NoSuchFieldException e) {
		   e.printStackTrace();
		  }
		  }
}
