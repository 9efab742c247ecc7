/*
 * Shows one photo-info entry in detail: a title, a date and an HTML body in a WebView, and
 * supports sharing it. onCreateView reads the "id" argument and the cache setting, binds the views
 * and posts a request for the entry, showing a loading dialog meanwhile. The HttpRequester calls
 * back httpRequestDidFinish or httpRequestDidFail. Those callbacks dismiss the dialog and then
 * either parse and render the reply or fall back, through DealCacheView, to a cached copy or an
 * empty/no-network view. detailInfo is the state shared by rendering and the share button; the
 * share button does nothing until detailInfo is set.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.AppsFragmentListener;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.views.AppsEmptyView;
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
 * The lint check is suppressed because the fragment declares a constructor with arguments
 * alongside the no-argument one.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout1DetailFragment extends
        AppsNormalFragment implements AppsFragmentListener, HttpRequestListener,
        CancelLoadingListener {
    private String serverUrl;// 服务器地址
    private Context context;// 上下文对象
    private PageInfors detailInfo;// 详情对象
    private TextView dateView;// 日期
    private TextView titleView;// 标题
    private WebView descriptionView;// 详细描述
    private ScrollView scrollView;
    private AppsEmptyView emptyView;
    protected LoadingDialog loadingDialog;// 自定义对话框
    HttpRequester request;// 网络请求对象
    /**
     * Sent to the server as tabContentId; together with requestUrl it also forms the cache key.
     */
    String contentId;// 此项Id
    /**
     * Used both as the POST target and as the cache key for saving and reading the reply.
     */
    private String requestUrl;// 请求地址
    //是否开启缓存标签
    protected Boolean cacheEnabled = false;

    /**
     * Fragments recreated by the framework are built through this no-argument constructor.
     */
    public Photo_Info_Tab_Level2Layout1DetailFragment() {
    }

    public Photo_Info_Tab_Level2Layout1DetailFragment(final AppsRootFragment parentFragment, final int parentFragmentLevel) {
        super(parentFragment, parentFragmentLevel);
    }

    /**
     * isNull is true when the server answered with empty content and false when the request
     * failed; it picks the empty-content view or the no-network view. A cached entry, when caching
     * is on and one exists, is rendered instead, and its share image is fetched.
     */
    public void DealCacheView(boolean isNull) {
        if (cacheEnabled) {
        	PageInfors returndata = ReadCacheDate();
            if (returndata != null) {
                detailInfo = returndata;
                if (detailInfo != null) {
                    if (!TextUtils.isEmpty(detailInfo.getSharePic())) {
                        imageLoader.loadBitmap(context, detailInfo.getSharePic(), null, new ShareImageLoadCallback(this), true);
                    }
                    refreshView();
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                if (isNull) {
                    emptyView.setEmptyContentShow();
                } else {
                    emptyView.setNotNetShow();
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            if (isNull) {
                emptyView.setEmptyContentShow();
            } else {
                emptyView.setNotNetShow();
            }
        }
    }

    /**
     * Returns null whenever caching is off, which sends DealCacheView to the empty or no-network
     * view.
     */
    public PageInfors ReadCacheDate() {
        if (cacheEnabled) {
        	return DataCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(context, requestUrl, contentId);
        }
        return null;
    }

    /**
     * Builds an ACTION_SEND chooser. An image is attached only if a file named after the last path
     * segment of the share picture URL already exists in the cached-images folder. The text budget
     * is 110 with an image and 140 without, minus the word count of the title plus the share
     * suffix. For example, with no image and a count of 40 the budget is 100, and a 150-character
     * description is cut to 94 characters plus "......".
     */
    @Override
    public void appsShareBtClickt(Button bt) {
        if (detailInfo == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, detailInfo.getTitle());
        intent.putExtra(Intent.EXTRA_TITLE, detailInfo.getSharePic());
        File file = null;
        if (!TextUtils.isEmpty(detailInfo.getSharePic())) {
            String cacheImagePath = LocalImageManager.getInstance().getStoragePath(context, context.getPackageName() + "/cachedImages");
            file = new File(cacheImagePath + "/" + detailInfo.getSharePic().substring(detailInfo.getSharePic().lastIndexOf("/") + 1));
            Log.i("gg", "appsShareBtClickt---file.exists() " + file.exists());
            if (file.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
        }
        String smsString;
        String result = detailInfo.getBriefDescription();
        String title = detailInfo.getTitle();
        if (!TextUtils.isEmpty(result)) {
            result = HtmlTextUtils.filterHtmlTag(result);
            result = HtmlTextUtils.filterHtmlEncoding(result);

            // The regex "(XXX)" replaces every XXX in the share template with the app name in
            // double quotes.
            String shareContent = (context.getResources().getString(R.string.share_content)).replaceAll("(XXX)", '"' + AppsProjectInfo.getInstance(getActivity()).getAppName() + '"');
            int contentMaxWords = (file != null && file.exists()) ? 110 : 140;
            contentMaxWords -= HtmlTextUtils.getWordCount(title + " " + shareContent);
            if (result.length() > contentMaxWords) {
                // Math.max keeps the substring end at zero when the title and suffix already use
                // up the whole budget.
                result = result.substring(0, Math.max(0, contentMaxWords - 6));
                smsString = title + " " + result + "......" + shareContent;
            } else {
                smsString = title + " " + result + shareContent;
            }
        } else {
            // With an empty description, the text extras carry that same empty or null value,
            // without the title.
            smsString = result;
        }
        intent.putExtra("sms_body", smsString);
        intent.putExtra(Intent.EXTRA_TEXT, smsString);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, detailInfo.getTitle() + detailInfo.getSharePic()));
    }

    /**
     * A failed request falls back to the cache, or else to the no-network view.
     */
    @Override
    public void httpRequestDidFail(final HttpRequester request, final String url) {
        onCancelLoadingDialog();
        DealCacheView(false);
    }

    /**
     * The parameter requestUrl shadows the field, so the cache save uses this.requestUrl to match
     * the key that ReadCacheDate reads.
     */
    @Override
    public void httpRequestDidFinish(final HttpRequester request,final String requestUrl, final String content) {
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(content)) {
            DealCacheView(true);
        } else {
            try {
                try {
                    JSONObject returnObj = AppsUtils.subStringToJSONObject(content);
                    if (returnObj != null) {
                        // The raw reply is cached only after it has yielded a JSON object, so
                        // unparseable text is never stored.
                        if (cacheEnabled) {
                            DataCacheManager.defaultManager().saveAndClear(context, this.requestUrl, contentId, content, 1);
                        }
                        // 对返回对象进行JSON解析
                        detailInfo = PageInfors.createFromJSON(returnObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
            // If parsing threw or found no object, detailInfo keeps its earlier value; on a first
            // load that is null, and the empty-content view is shown.
            if (detailInfo != null) {
                if (!TextUtils.isEmpty(detailInfo.getSharePic())) {
                    imageLoader.loadBitmap(context, detailInfo.getSharePic(), null, new ShareImageLoadCallback(this), true);
                }
                refreshView();
            } else {
                scrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyContentShow();
            }
        }// end else
    }

    public void initView(View view) {
        dateView = (TextView) view.findViewById(R.id.level2_layout1_textview_data);
        scrollView = (ScrollView) view.findViewById(R.id.level2_layout1_detail_scrollview);
        emptyView = (AppsEmptyView) view.findViewById(R.id.level2_layout1_detail_empty);
        titleView = (TextView) view.findViewById(R.id.level2_layout1_textview_title);
        descriptionView = (WebView) view.findViewById(R.id.level2_layout1_myshow_description);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Order matters: the views are bound in initView before the request is posted, because both
     * callbacks touch scrollView, emptyView and the text views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_tabs_photo_info_tab_level2_layout1_detail,
                container, false);
        context = getActivity(); // 获得上下文
        // The cache flag defaults to false when the "OpenCache" setting is absent.
        cacheEnabled = (Boolean) AppsConfig.readConfig(context, "cache.data", "OpenCache", false, 2);
        appsFragmentsetShareBtVisiable();
        appsFragmentsetShareBtClicktListener(this);
        // 取得传过来的数据
        contentId = (String) getArguments().get("id");
        serverUrl = AppsDataInfo.getInstance(getActivity()).getServer(); // 服务器地址
        loadingDialog = new LoadingDialog( // 自定义加载对话框
                context, R.style.LoadingDialog, this);
        initView(view);
        request = new HttpRequester(this.getActivity());// 创建网络请求对象
        Map<String, String> params = new HashMap<String, String>();// 构建请求参数
        params.put("tabContentId", contentId);
        params.put("jsoncallback", "apps123callback");
        requestUrl = new StringBuffer()// 配置请求的url
                .append(serverUrl)
                .append("/Apps123/tabs_getPhotoInfoTab.action")
                .toString();
        if (loadingDialog != null)
            loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading)); // 显示对话框
        request.post(this, requestUrl, params); // 发送网络请求，并指定回调函数
        return view;
    }

    /**
     * The share button is hidden again before the view is torn down, so it does not stay visible
     * on the next screen.
     */
    @Override
    public void onDestroyView() {
        appsFragmentsetShareBtINVISIBLE();
        super.onDestroyView();
    }

    /**
     * Requires detailInfo to be non-null; callers check this first. The HTML body is loaded with
     * an empty base URL.
     */
    public void refreshView() {
        titleView.setText(detailInfo.getTitle());
        descriptionView.loadDataWithBaseURL(
                "",
                detailInfo.getDetailDescription(), "text/html", "UTF-8", "");// 在webview中设置详细内容
        dateView.setText(detailInfo.getDate()); // 时间
    }
}
