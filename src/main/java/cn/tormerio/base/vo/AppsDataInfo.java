/*
 * Loads a JSON configuration asset into one process-wide instance and derives the app's home page,
 * tab bar, "more" menu, server address and image choices from it. getInstance stores the context,
 * creates the instance and parses again while hasParsed is false. startParse reads the asset into
 * a string, parseJSON fills the top-level fields and dataList, and parseDataList turns the later
 * dataList entries into AppsFragmentInfo objects, splitting them between allTabList and
 * specialMicroMallTabList. Entry 1 of dataList describes the home page, and most home page getters
 * read its "data" object again on every call. The tab list and icon list getters build their lists
 * on first use and cache them, so they must run after parsing, and later parses do not clear those
 * caches.
 */
package cn.tormerio.base.vo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import cn.tormerio.base.config.AppConstants;
import cn.tormerio.base.config.LayoutUtils;
import cn.tormerio.base.utilities.AppsLog;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 获取数据以及设置数据的类，大部分信息都从data.info文件中获取
*
*/ 

@SuppressWarnings("unused")
public class AppsDataInfo {

	/**
	 * The shared instance, created and reparsed inside getInstance's lock.
	 */
	private static AppsDataInfo instance;
	/**
	 * Context from the most recent getInstance call; each call overwrites it, and startParse,
	 * getServer and the bitmap helpers read it.
	 */
	private static Context applicationContext;
	//背景版式名字
	private String homePageLayout = "";
	
	
	/**
	 * File name of the navigation bar image, read from "navBar".
	 */
	private String navBar = "";
	/**
	 * Base server address, from "tomcatUrl" or from the setters below; getServer decides whether
	 * it is used.
	 */
	private String server = "";
	
	/**
	 * These three defaults stay in place when the JSON has no "moreLayout" object or lacks one of
	 * its keys.
	 */
	private String moreLayout = "layout1";
	private String moreTitle = "更多";
	private String moreIcon = "icon-0061.png";
	
	/**
	 * Default language, also restored by getLanguage when the stored value is empty or "default".
	 */
	private String appLanguage = "zh_cn";
	
	private String othersStartPic = "";
	private String alltabiconlist="";
	
	private String iphone5StartPic = "";
	
	private String tabBar = "";
	private String currentTabBar = "";
	/**
	 * Tab bar text color; getTabBarFont expands a four-character short form such as "#fff" to
	 * "#ffffff".
	 */
	private String tabBarFont = "#ffffff";
	
	/**
	 * Raw "dataList" array kept after parsing. Entry 1 is the home page, so the getters that read
	 * it fall back to their defaults when this is null or has fewer than two entries.
	 */
	JSONArray dataList = null;
	/**
	 * Set only at the end of parseJSON, so a parse that throws leaves it false and the next
	 * getInstance call parses again.
	 */
	private boolean hasParsed = false;
	/**
	 * Ordinary tabs in JSON order; hasMore, the home and more tab lists and the icon lists are all
	 * derived from it.
	 */
	private List<AppsFragmentInfo> allTabList = new ArrayList<AppsFragmentInfo>();
	/**
	 * The next seven lists are caches filled on first use; an empty list means "not built yet", so
	 * a result that comes out empty is rebuilt on every call.
	 */
	private List<AppsFragmentInfo> homePageTabList = new ArrayList<AppsFragmentInfo>();
	private List<AppsFragmentInfo> homePageWithMoreTabList = new ArrayList<AppsFragmentInfo>();
	private List<AppsFragmentInfo> moreTabList = new ArrayList<AppsFragmentInfo>();
	private List<List<String>> homePageTabIconsList = new ArrayList<List<String>>();
	private List<List<String>> MoreIconsList = new ArrayList<List<String>>();
	private List<List<String>> allTabIconsList = new ArrayList<List<String>>();
	private List<List<String>> allTabIconsListNoMore = new ArrayList<List<String>>();
	/**
	 * Cached by getHomePage and never reset, so a later parse does not refresh it.
	 */
	private AppsFragmentInfo homePageFragmentInfo = null;
	//微商城单独提取的模块
	private List<AppsFragmentInfo> backendMicroMallTabList = new ArrayList<AppsFragmentInfo>();
	/**
	 * Tabs set aside by parseDataList instead of being placed in allTabList; the lookup methods
	 * below search it.
	 */
	public List<AppsFragmentInfo> specialMicroMallTabList = new ArrayList<AppsFragmentInfo>();

	/**
	 * Parses at once, so applicationContext must already be set; getInstance assigns it before
	 * calling this.
	 */
	private AppsDataInfo() {
		startParse();
	}

	/**
	 * Locks on a string literal, which is interned, so every caller in the process uses the same
	 * monitor. When the constructor's parse fails, the hasParsed check below runs startParse a
	 * second time in the same call.
	 */
	public static AppsDataInfo getInstance(Context context) {
		synchronized("AppsDataInfo") {
			applicationContext = context;
			if(instance == null){
				instance = new AppsDataInfo();
			}
			if (!instance.hasParsed) {
				instance.startParse();
			}
		}
		
		return instance;
	}

	/**
	 * 把data.info文件信息读出来并解析
	 */
	protected void startParse() {
		// Loaded through the class loader with an "assets/" path. If the resource is absent, is is
		// null: the read fails and is caught, then parseJSON("") throws before close, so hasParsed
		// stays false.
		InputStream is = applicationContext.getClassLoader().getResourceAsStream("assets/projectinfo/doc/data.info");
		// Reads in 50 KB chunks; each chunk is decoded with the platform default charset and
		// appended to jsonStr.
		byte[] buffer = new byte[50*1024];
		int len;
		String jsonStr = "";
		try {
			while((len=is.read(buffer))!=-1){
				String line = new String(buffer,0,len);
				jsonStr += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				// Parsing runs in finally, so it still happens after a read error, using whatever
				// text was read up to that point.
				parseJSON(jsonStr);
				is.close();
				is = null;
			} catch (IOException e) {
				e.printStackTrace();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析所有数据信息
	 * @param jsonstr
	 * @throws JSONException
	 */
	protected void parseJSON(String jsonstr) throws JSONException {
		// Throws JSONException when the text is not a JSON object; the exception goes back to
		// startParse, which catches it.
		JSONObject json = new JSONObject(jsonstr);
		if(json.has("navBar")){
			this.navBar = json.getString("navBar");
		}
		if(json.has("tabBar")){
			this.tabBar = json.getString("tabBar");
		}
		if(json.has("currentTabBar")){
			this.currentTabBar = json.getString("currentTabBar");
		}
		if(json.has("tabBarFont")){
			this.tabBarFont = json.getString("tabBarFont");
		}
		// The folder comes from moreLayout.tabLayoutVO.folder; for example "layout2" makes the
		// More tab class cn.tormerio.shell.more.layout2.More plus
		// upperFirstLetterHomePageLayout("layout2") plus "Fragment".
		if(json.has("moreLayout")){
			JSONObject json_moreLayout = json.getJSONObject("moreLayout");
			if(json_moreLayout.has("tabLayoutVO")){
				JSONObject json_tabLayoutVO = json_moreLayout.getJSONObject("tabLayoutVO");
				if(json_tabLayoutVO.has("folder")){
					this.moreLayout = json_tabLayoutVO.getString("folder");
				}
			}
			if(json_moreLayout.has("tabTitle")){
				this.moreTitle = json_moreLayout.getString("tabTitle");
			}
			if(json_moreLayout.has("iconURL")){
				this.moreIcon = HtmlTextUtils.abstractLastFix(json_moreLayout.getString("iconURL"));
			}
		}
		if(json.has("language")){
			this.appLanguage = json.getString("language");
		}
		if(json.has("OthersStartPic")){
			this.othersStartPic = json.getString("OthersStartPic");
		}
		if(json.has("Iphone5StartPic")){
			this.iphone5StartPic = json.getString("Iphone5StartPic");
		}
		if(json.has("tomcatUrl")){
			this.server = json.getString("tomcatUrl");
		}
		// Without "dataList" the field keeps its earlier value, which is null on the first parse.
		// parseDataList then fails with a NullPointerException at its loop, startParse catches it,
		// and hasParsed stays false.
		if(json.has("dataList")){
			this.dataList = json.getJSONArray("dataList");
		}
		
		
		// The flag is set only after parseDataList returns, so any failure while building tabs
		// also causes a reparse later.
		this.parseDataList(this.dataList);
		this.hasParsed = true;
	}
	/**
	 * 解析模块数据，把模块的上的信息存在AppsFragmentInfo中
	 * 把模块信息放到allTabList中
	 * @param dataList
	 * @throws JSONException
	 */
	public void parseDataList(JSONArray dataList) throws JSONException {
		
		//homepage
		//如果版块多于1个，则把第2个版块的layout赋值给homePageLayout，比如layout2,layout3
		if(dataList!=null && dataList.length()>1){
			// Entry 1 is the home page, and its "layout" decides where tab parsing starts below.
			// Entry 0 is never read as a tab here.
			this.homePageLayout = dataList.getJSONObject(1).getString("layout");
		}
	
		   // Clearing these lists keeps a repeated parse from adding every tab again. The lazily
		   // built lists and icon caches are not cleared.
		   backendMicroMallTabList.clear();
		   specialMicroMallTabList.clear();
		   allTabList.clear();
		   // Tabs start at entry 2, skipping the home page entry. For layout14, layout15 and
		   // layout26, entry 1 is also treated as a tab. With five entries and "layout3", entries
		   // 2 to 4 become tabs; with "layout14", entries 1 to 4 do.
		   int startIndex = 2;
		   String HomePageLayout = this.getHomePageLayout();
		   	if(HomePageLayout!=null && (HomePageLayout.equals("layout14") 
				||	HomePageLayout.equals("layout15")
				||  HomePageLayout.equals("layout26"))){
				startIndex = 1;
			}
			for(int i=startIndex; i<dataList.length(); i++){
				JSONObject json_Tab = dataList.getJSONObject(i);
				if(json_Tab!=null){
					AppsFragmentInfo afInfo = new AppsFragmentInfo();
					if(json_Tab.has("sysTabName")){
						afInfo.setSysTabName(json_Tab.getString("sysTabName"));
					}
					if(json_Tab.has("sysTabNameTag")){
						afInfo.setSysTabNameTag(json_Tab.getString("sysTabNameTag"));
					}
					if(json_Tab.has("layout")){
						afInfo.setLayout(json_Tab.getString("layout"));
					}

					// A "customizeId" on the tab itself takes priority; data.customizeTabId is
					// used only when that key is absent.
					if(json_Tab.has("customizeId")){
						afInfo.setCustomizeTabId(json_Tab.getString("customizeId"));
					}
					else if(json_Tab.has("data")){
						JSONObject json_data = json_Tab.getJSONObject("data");
						if(json_data.has("customizeTabId")){
							afInfo.setCustomizeTabId(json_data.getString("customizeTabId"));
						}
					}

					if(json_Tab.has("data")){
						JSONObject json_data = json_Tab.getJSONObject("data");
						if(json_data.has("tabTitle")){
							afInfo.setTitle(json_data.getString("tabTitle"));
						}
						if(json_data.has("color")){
							afInfo.setColor(json_data.getString("color"));
						}
					}

					// Every tab records the home page layout, not only the home page tab.
					afInfo.setHomePage(HomePageLayout);
				
					// Under layouts 14, 15 and 26, entry 1 gets a class under
					// cn.tormerio.shell.home_page.<layout in lower case>. Its simple name is the
					// filtered sysTabName, then upperFirstLetterHomePageLayout(layout), then
					// "Fragment".
					if(startIndex==1&&i==1){//处于homePage
						String afcName = "cn.tormerio.shell.home_page."+HomePageLayout.toLowerCase()+"."
								+HtmlTextUtils.filterHorizontalCharacter(afInfo.getSysTabName())+HtmlTextUtils.upperFirstLetterHomePageLayout(HomePageLayout)+"Fragment";
						afInfo.setClassName(afcName);
					}else{
						
						// The four listed tags build the class name from sysTabNameTag instead of
						// sysTabName. Because && binds tighter than ||, the "SQLink_Web_Info_Tab"
						// comparison is evaluated even when the tag is empty.
						if(!TextUtils.isEmpty(afInfo.getSysTabNameTag()) 
								&& 
								(afInfo.getSysTabNameTag().equals("SQPhoto_H_Info_Tab_Level2")||afInfo.getSysTabNameTag().equals("LynxcLink_Web_Info_Tab")||afInfo.getSysTabNameTag().equals("LynxPhoto_Info_Post_Tab")) 
								|| afInfo.getSysTabNameTag().equals("SQLink_Web_Info_Tab")){
							afInfo.setClassName("cn.tormerio.shell.tabs."
									+HtmlTextUtils.filterHorizontalCharacterAndLowerCase(afInfo.getSysTabNameTag())+"."
									+afInfo.getLayout().toLowerCase()+"."+HtmlTextUtils.filterHorizontalCharacter(afInfo.getSysTabNameTag())
									+HtmlTextUtils.upperFirstLetterHomePageLayout(afInfo.getLayout())+"Fragment");
							
						}
						else{
						
						// Default class name: cn.tormerio.shell.tabs, then the filtered lower-case
						// sysTabName, then the tab's layout in lower case, then a simple name
						// built from the filtered sysTabName,
						// upperFirstLetterHomePageLayout(layout) and "Fragment". The tab needs a
						// layout for toLowerCase to work.
						afInfo.setClassName("cn.tormerio.shell.tabs."
								+HtmlTextUtils.filterHorizontalCharacterAndLowerCase(afInfo.getSysTabName())+"."
								+afInfo.getLayout().toLowerCase()+"."+HtmlTextUtils.filterHorizontalCharacter(afInfo.getSysTabName())
								+HtmlTextUtils.upperFirstLetterHomePageLayout(afInfo.getLayout())+"Fragment");
						}
					}
					// getString throws when "sysTabName" is missing, which stops the whole parse
					// and leaves hasParsed false.
					String sysTabName = json_Tab.getString("sysTabName");
					boolean tabOnlyForBackendNeed = false;
					if(json_Tab.has("sysTabNameTag")){
						// When tabOnlyForBackend returns true it has already added afInfo to
						// specialMicroMallTabList, so the contains check below finds the object
						// there and does not add it a second time.
						tabOnlyForBackendNeed = this.tabOnlyForBackend(json_Tab.getString("sysTabNameTag"),sysTabName,afInfo);
					}
					//产品生成订单模块
					if(sysTabName.equals("Product-Order")){
						tabOnlyForBackendNeed = true;
					}
					if(sysTabName.equals("Roulette-Lottery")){
						tabOnlyForBackendNeed = true;
					}
					if(sysTabName.equals("Simple-Coupon")&&(!json_Tab.has("sysTabNameTag"))){
						Log.i("gdc", "Simple-Coupon");
						tabOnlyForBackendNeed = true;
					}
					// Each parsed tab ends up in exactly one of the two lists.
					if(tabOnlyForBackendNeed){
						if(!specialMicroMallTabList.contains(afInfo)){
							specialMicroMallTabList.add(afInfo);
						}
					}else{ 
						allTabList.add(afInfo);
					}
				}
			}//end for
	}

	/**
	 * Reads data.color of the home page entry. A four-character value such as "#abc" becomes
	 * "#aabbcc" by doubling characters 1 to 3, and character 0 is dropped. Any other non-empty
	 * value is returned as it is, and "" is returned when the color is absent or empty.
	 */
	public String getHomePageTextColor(){
		String color = "";
		JSONArray dataList = this.dataList;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("color")){
						
						String mColor = json_data.getString("color");
						if(!HtmlTextUtils.stringIsEmpty(mColor)){
							if(mColor.length() == 4)
							{
								String colorLeft="";
								String colorCenter="";
								String colorRight="";
								colorLeft = mColor.substring(1, 2);
								colorCenter = mColor.substring(2,3);
								colorRight = mColor.substring(3,4);
								color = "#"+colorLeft+colorLeft+colorCenter+colorCenter+colorRight+colorRight;
							}else
							{
								color = json_data.getString("color");
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return color;
	}
	
	/**
	 * Reads data.hideFont of the home page entry; returns false when the key is absent, when there
	 * is no home page entry, or when the value is not a boolean and getBoolean throws.
	 */
	public boolean isHomePageTextHidden(){
		boolean hidden = false;
		JSONArray dataList = this.dataList;
		
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("hideFont")){
						hidden = json_data.getBoolean("hideFont");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hidden;
	}
	
	/**
	 * Returns the home page's data.menuBackground passed through abstractLastFix, or "" when it is
	 * absent. getHomepageMenuBackground adds this to its asset folder.
	 */
	public String getHomePageMenuBackground(){
		String returnValue = "";
		JSONArray dataList = this.dataList;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("menuBackground")){
						returnValue = json_data.getString("menuBackground");
						returnValue = HtmlTextUtils.abstractLastFix(returnValue);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}
	
	/**
	 * Returns the home page's data.background passed through abstractLastFix, or "";
	 * getHomepageBackground uses it as a file name.
	 */
	public String getHomePageBackground(){
		String returnValue = "";
		JSONArray dataList = this.dataList;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("background")){
						returnValue = json_data.getString("background");
						returnValue = HtmlTextUtils.abstractLastFix(returnValue);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}
	
		
	/**
	 * Returns the home page's data.logo passed through abstractLastFix; "" makes
	 * getHomepageLayoutLogo return null.
	 */
	public String getHomePageLogo(){
		String returnValue = "";
		JSONArray dataList = this.dataList;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("logo")){
						returnValue = json_data.getString("logo");
						returnValue = HtmlTextUtils.abstractLastFix(returnValue);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}
	
	/**
	 * Reads only data.customizeTabId of the home page entry and, unlike getHomePage, ignores a
	 * top-level "customizeId".
	 */
	public String getHomePageCustomizeTabId(){
		String returnValue = "";
		JSONArray dataList = this.dataList;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("customizeTabId")){
						returnValue = json_data.getString("customizeTabId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}
	
	/**
	 * Reads the same data.customizeTabId key of the home page entry as getHomePageCustomizeTabId.
	 */
	public String getLoadingPageCustomizeTabID(){
		String returnValue = "";
		JSONArray dataList = this.dataList;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("customizeTabId")){
						returnValue = json_data.getString("customizeTabId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}
	
	/**
	 * True only when data.animationLength is a number greater than zero; a missing key or a
	 * non-numeric value gives false.
	 */
	public boolean hasLoadingPage(){
		boolean ret = false;
		JSONArray dataList = this.dataList;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("animationLength")){
						if(json_data.getInt("animationLength")>0){
							ret = true;
						}
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Returns the home page's data.appIcon passed through abstractLastFix, or "" when it is
	 * absent.
	 */
	public String getAppIcon(){
		String appIcon = "";
		JSONArray dataList = this.dataList;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject json_dataList = dataList.getJSONObject(1);
				if(json_dataList.has("data")){
					JSONObject json_data = json_dataList.getJSONObject("data");
					if(json_data.has("appIcon")){
						appIcon = json_data.getString("appIcon");
						appIcon = HtmlTextUtils.abstractLastFix(appIcon);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return appIcon;
	}
	
	/**
	 * Builds an asset path from the "OthersStartPic" name; when that name is empty, the result is
	 * just the folder path.
	 */
	public String getHomePageSplash(){
		return "assets/projectinfo/www/images/startPic/" + HtmlTextUtils.abstractLastFix(this.othersStartPic);
	}

	public String getHomePageSplashOfIphone5(){
		return "assets/projectinfo/www/images/startPic/" + HtmlTextUtils.abstractLastFix(this.iphone5StartPic);
	}

	/**
	 * An empty or "default" language is replaced by "zh_cn" and stored, so later calls skip the
	 * check.
	 */
	public String getLanguage(){
		if(HtmlTextUtils.stringIsEmpty(this.appLanguage) || HtmlTextUtils.isEqual("default", appLanguage))
			this.appLanguage = "zh_cn";
		return this.appLanguage;
	}
	
	/**
	 * Same normalization for the More layout folder, which is used in the More tab class names.
	 */
	public String getMoreLayout(){
		if(HtmlTextUtils.stringIsEmpty(this.moreLayout) || HtmlTextUtils.isEqual("default", moreLayout)){
			this.moreLayout = "layout1";
		}
		return this.moreLayout;
	}
		
	/**
	 * Whether a More tab is needed depends only on the home page layout and the number of ordinary
	 * tabs; all the lazy list and icon builders below call this.
	 */
	public boolean hasMore(){
		return LayoutUtils.hasMore(this.getHomePageLayout(), this.allTabList.size());
	}
	
	public String getCurrentTabBar(){
		return HtmlTextUtils.abstractLastFix(currentTabBar);
	}
	
	public String getBackIcon(){
		return "back.png";
	}
	
	public String getHomePageLayout(){
		return this.homePageLayout;
	}
	
	public String getSkinPath(){
		// substring(6) removes the six-character "layout" prefix, so "layout3" gives "skin-003"
		// and "layout14" gives "skin-014". A layout without that form throws, and an empty layout
		// throws StringIndexOutOfBoundsException.
		int index = Integer.parseInt(this.getHomePageLayout().substring(6));
		return String.format("assets/projectinfo/www/css/skin-%03d", index);
	}
	
	/**
	 * Builds the home page entry the same way parseDataList builds tabs and caches it. When
	 * dataList is null the exception is caught and null is returned. A failure after the object is
	 * created returns it half filled and cached.
	 */
	public AppsFragmentInfo getHomePage(){
		if(this.homePageFragmentInfo != null){
			return this.homePageFragmentInfo;
		}
		JSONArray dataList = this.dataList;
		try {
			JSONObject json_Tab = dataList.getJSONObject(1);
			if(json_Tab!=null){
				this.homePageFragmentInfo = new AppsFragmentInfo();
				if(json_Tab.has("sysTabName")){
					String sysTabName = json_Tab.getString("sysTabName");
					this.homePageFragmentInfo.setSysTabName(sysTabName);
				}
				if(json_Tab.has("layout")){
					String layout = json_Tab.getString("layout");
					this.homePageFragmentInfo.setLayout(layout);
				}
				if(json_Tab.has("customizeId")){
					String customizeId = json_Tab.getString("customizeId");
					this.homePageFragmentInfo.setCustomizeTabId(customizeId);
				}
				else if(json_Tab.has("data")){
					JSONObject json_data = json_Tab.getJSONObject("data");
					if(json_data.has("customizeTabId")){
						String customizeId = json_data.getString("customizeTabId");
						this.homePageFragmentInfo.setCustomizeTabId(customizeId);
					}
				}
				
				if(json_Tab.has("data")){
					JSONObject json_data = json_Tab.getJSONObject("data");
					if(json_data.has("tabTitle")){
						String title = json_data.getString("tabTitle");
						this.homePageFragmentInfo.setTitle(title);
					}
					if(json_data.has("color")){
						String color = json_data.getString("color");
						this.homePageFragmentInfo.setColor(color);
					}

				}
				this.homePageFragmentInfo.setHomePage(this.homePageLayout);
				// Always uses the home_page package, whatever the layout; e.g. "layout3" gives
				// cn.tormerio.shell.home_page.layout3.<filtered
				// sysTabName><upperFirstLetterHomePageLayout("layout3")>Fragment.
				String className = "cn.tormerio.shell.home_page."+this.homePageLayout.toLowerCase()+"."
						+HtmlTextUtils.filterHorizontalCharacter(this.homePageFragmentInfo.getSysTabName())+
						HtmlTextUtils.upperFirstLetterHomePageLayout(this.homePageLayout)+"Fragment";
				this.homePageFragmentInfo.setClassName(className);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.homePageFragmentInfo;
	}
	
	/**
	 * Returns the live list, so changes made by callers also change hasMore and the derived lists.
	 */
	public List<AppsFragmentInfo> getAllTabList(){
		//获取所有模块
		return this.allTabList;
	}
	/**
	 * Returns the first set-aside tab matching both name and tag, or a new empty AppsFragmentInfo
	 * when none matches, never null.
	 */
	public AppsFragmentInfo getMicroMall_for_ProductList(){  
		for (int i = 0; i < this.specialMicroMallTabList.size(); i++) {
			AppsFragmentInfo afi = this.specialMicroMallTabList.get(i);
			if(afi.getSysTabName().equals("Product-Level2")&&afi.getSysTabNameTag().equals("MicroMall")){
				return afi;
			}
		}
		return new AppsFragmentInfo();
	}
	
	public AppsFragmentInfo getMicroMall_for_ProductOrder(){  
		for (int i = 0; i < this.specialMicroMallTabList.size(); i++) {
			AppsFragmentInfo afi = this.specialMicroMallTabList.get(i);
			if(afi.getSysTabName().equals("Product-Order")&&afi.getSysTabNameTag().equals("MicroMall")){
				return afi;
			}
		}
		return new AppsFragmentInfo();
	} 
	
	public AppsFragmentInfo getSQAdvertisingH(){  
		for (int i = 0; i < this.specialMicroMallTabList.size(); i++) {
			AppsFragmentInfo afi = this.specialMicroMallTabList.get(i);
			if(afi.getSysTabName().equals("Photo-Info-Tab-Level1")&&afi.getSysTabNameTag().equals("SQAdvertisingH_Photo_Info_Tab_Level1")){
				return afi;
			}
		}
		return new AppsFragmentInfo();
	} 
	
	/**
	 * Returns the live list of set-aside tabs.
	 */
	public List<AppsFragmentInfo> getSpecialAllListTab(){  
		return this.specialMicroMallTabList;
	} 
		
	/**
	 * Builds all ordinary tabs with a synthetic More entry inserted at position layoutCount-1. For
	 * a layout count of 5 and 8 tabs with More, the order is tabs 0 to 3, More, then tabs 4 to 7.
	 * Without More it lists allTabList in order.
	 */
	public List<AppsFragmentInfo> getAllTabWithMoreList(){
		//获得所有时，包含更多版块的差异化
		if(this.homePageWithMoreTabList.size()>0){
			return this.homePageWithMoreTabList;
		}
		boolean hasMore = hasMore();
		
		int tabIndex = LayoutUtils.getHomePageLayoutCount(this.homePageLayout);
		for(int i=0;i<this.allTabList.size();i++){
			// Inside this condition hasMore is already true, so the ternary is always 1 here.
			if(hasMore && i == (tabIndex-(hasMore?1:0) )){
				AppsFragmentInfo afInfo = new AppsFragmentInfo();
				afInfo.setSysTabName("More");
				afInfo.setHomePage(this.homePageLayout);
				afInfo.setTitle(this.moreTitle);
				afInfo.setCustomizeTabId("");
				afInfo.setLayout("");
				// The More class name comes from the More layout folder: "layout1" gives
				// cn.tormerio.shell.more.layout1.More + upperFirstLetterHomePageLayout("layout1")
				// + "Fragment".
				afInfo.setClassName("cn.tormerio.shell.more."+this.getMoreLayout()+"."+afInfo.getSysTabName()+HtmlTextUtils.upperFirstLetterHomePageLayout(this.getMoreLayout())+"Fragment");
				this.homePageWithMoreTabList.add(afInfo);
			}
			this.homePageWithMoreTabList.add(this.allTabList.get(i));
		}
		return this.homePageWithMoreTabList;
	}
	
	/**
	 * Keeps layoutCount tabs for the tab bar, with the last slot given to More when hasMore is
	 * true. For a count of 5 and 8 tabs, the result is tabs 0 to 3 plus More. The bounds check
	 * stops early when there are fewer tabs than slots.
	 */
	public List<AppsFragmentInfo> getHomePageTabList(){
		//获取版式规定数量的模块信息
		if(this.homePageTabList.size()>0){
			return this.homePageTabList;
		}
		boolean hasMore = hasMore();
		int tabCount = LayoutUtils.getHomePageLayoutCount(this.homePageLayout);
		for(int i = 0;i<tabCount-(hasMore?1:0);i++){
			if(i<=this.allTabList.size()-1){
				this.homePageTabList.add(allTabList.get(i));
			}
		}
		if(hasMore){
			AppsFragmentInfo afInfo = new AppsFragmentInfo();
			afInfo.setSysTabName("More");
			afInfo.setHomePage(this.getHomePageLayout());
			afInfo.setTitle(this.moreTitle);
			afInfo.setCustomizeTabId("");
			afInfo.setLayout("");
			afInfo.setClassName("cn.tormerio.shell.more."+this.getMoreLayout()+"."+afInfo.getSysTabName()+HtmlTextUtils.upperFirstLetterHomePageLayout(this.getMoreLayout())+"Fragment");
			this.homePageTabList.add(afInfo);
		}
		
		return this.homePageTabList;
	}
	
	/**
	 * Collects the tabs that do not fit on the bar, from index layoutCount-1 to the end; for a
	 * count of 5 and 8 tabs that is indices 4 to 7. The list stays empty without More and is
	 * rebuilt on each call.
	 */
	public List<AppsFragmentInfo> getMoreTabList(){
		if(this.moreTabList.size()>0){
			return this.moreTabList;
		}
		boolean hasMore = hasMore();
		int tabIndex = LayoutUtils.getHomePageLayoutCount(this.homePageLayout);
		if(hasMore){
			for(int i=tabIndex-1;i<this.allTabList.size();i++){
				this.moreTabList.add(this.allTabList.get(i));
			}
		}
		return this.moreTabList;
	}

	/**
	 * 版式14、15返回1，其余版式返回0
	 * @return
	 */
	public int getHomePageStyle(){
		// Unlike the check in parseDataList, layout26 returns 0 here.
		String layout = this.getHomePageLayout();
		if(layout!=null&&(layout.equals("layout14")||layout.equals("layout15"))){
			return 1;
		}
		return 0;
	}
	
	/**
	 * Returns the "navBar" name passed through abstractLastFix; initNavBar adds it to its folder.
	 */
	public String getNavigationBarBackground(){
		return HtmlTextUtils.abstractLastFix(this.navBar);
	}
	
	public String getTabBarBackground(){
		
		// A fixed file name, independent of the parsed data.
		return "tab-bar-bg.png";
	}
	
	/**
	 * Returns the "tabBar" name passed through abstractLastFix; initTabBar treats "default" as
	 * meaning no custom image.
	 */
	public String getTabBarground(){
		return HtmlTextUtils.abstractLastFix(this.tabBar);
	}
	
	public String getTabBarFont(){
		// Uses the same four-character short form expansion as getHomePageTextColor, e.g. "#fff"
		// becomes "#ffffff".
		String ret = HtmlTextUtils.abstractLastFix(tabBarFont);
		if(!HtmlTextUtils.stringIsEmpty(ret) && ret.length() == 4)
		{
			String colorLeft="";
			String colorCenter="";
			String colorRight="";
			colorLeft = ret.substring(1, 2);
			colorCenter = ret.substring(2,3);
			colorRight = ret.substring(3,4);
			ret = "#"+colorLeft+colorLeft+colorCenter+colorCenter+colorRight+colorRight;
		}
		return ret;
	}
	
	/**
	 * 设置导航栏元素
	 * @param context
	 * @param linearLayout
	 */
	public void initNavBar(Context context,LinearLayout linearLayout){
		// The background is set only when the name is not "default" and the bitmap loads;
		// otherwise the layout keeps its current background.
		String linNavBarBackground = this.getNavigationBarBackground();
		if(linNavBarBackground!=null && !linNavBarBackground.equals("default")){
			String filePath = "assets/projectinfo/www/homepage/navBar/" + linNavBarBackground;

			Bitmap bm = LocalImageManager.getInstance().getBitmap(
					context, filePath);
			if(bm != null){
				linearLayout.setBackgroundDrawable(new BitmapDrawable(bm));
			}
		}
	}
	
	/**
	 * Uses the configured tab bar image and falls back to the skin's tab-bar-bg.png when the name
	 * is "default" or the image does not load.
	 */
	public void initTabBar(LinearLayout linearLayout,Context context){
		
		
		String tabBarground = this.getTabBarground();
		
		Bitmap bm = null;
		if(tabBarground!=null && !tabBarground.equals("default")){
			String filePath = "assets/projectinfo/www/homepage/tabBar/" + tabBarground;
			bm = LocalImageManager.getInstance().getBitmap(
					context, filePath);
			if(bm != null){
				linearLayout.setBackgroundDrawable(new BitmapDrawable(bm));
			}
			else{
				this.initTabBarisNull(linearLayout,context);
			}
		}
		else{
			this.initTabBarisNull(linearLayout,context);
		}

	}
	
	
	public void initTabBarisNull(LinearLayout linearLayout,Context context){
		// Goes through getInstance, which also replaces the stored applicationContext with this
		// context.
		String filePath = AppsDataInfo.getInstance(context).getSkinPath() + "/images/tab-bar-bg.png"; 
		
		Bitmap bm = LocalImageManager.getInstance().getBitmap(
				context, filePath);
		if(bm != null){
			linearLayout.setBackgroundDrawable(new BitmapDrawable(bm));
		}
	}
	
	/**
	 * 是否属于服务器地址
	 * @return
	 */
	public boolean ISProductionServer(){
		// True only when the server field exactly equals the production host string, which
		// SetProductionServer assigns.
		return !TextUtils.isEmpty(server)&&server.equals("http://t2.shellhost.example");
	}
	
	/**
	 * 设置为开发服务器地址
	 */
	public void SetDevelopment_108Server(){
		// These setters only change the in-memory field that getServer may return; a later reparse
		// sets it again from "tomcatUrl".
		server = "http://192.168.1.108";
	}
	
	public void SetDevelopment_118Server(){
		server = "http://192.168.1.118";
	}
	
	public void SetProductionServer(){
		server = "http://t2.shellhost.example";
	}
	/**
	 * 获取后台接口的通用地址
	 * @return
	 */
	public String getServer(){
		String ret = "";
		if(!TextUtils.isEmpty(this.server)&&AppConstants.useDataInfoServer.equals("true")){
			ret = this.server;
		}
		else{
			ret = this.server;
			String server = HtmlTextUtils.getString(applicationContext, R.string.app_server_host);
			if(server != null && !server.equals("XAPPS123X_SERVERIP")){
				ret = server;
			}
			if(!ret.contains("http://")){
				StringBuffer sb = new StringBuffer();
				sb.append("http://");
			    sb.append(ret);
			    ret = sb.toString();
			}
	   }
	   return ret;
		
	}
	public String getTabAllIcionLayout()
	{
		return alltabiconlist;
	}
	
	/**
	 * Returns the home page's data.customizeTabsList without the entries that
	 * IconListOnlyForBackend matches. An entry without "sysTabName" is skipped when its getString
	 * throws, and an entry without a "sysTabNameTag" key is always kept.
	 */
	public JSONArray FilterMicroMallSomeExtraTabIcons(){
		JSONArray array = new JSONArray();
		if(this.dataList!=null&&this.dataList.length()>1){
			try {
				JSONObject data = this.dataList.getJSONObject(1);
				if(data.has("data")){
					JSONObject json_info = data.getJSONObject("data");
					if(json_info!=null&&json_info.has("customizeTabsList")){
						JSONArray list = json_info.getJSONArray("customizeTabsList");
						if(list!=null && list.length()>0){
							for(int t=0;t<list.length();t++){
								JSONObject tab;
								try {
									tab = list.getJSONObject(t);
									String sysTabName = tab.getString("sysTabName");
									if(tab.has("sysTabNameTag")&&this.IconListOnlyForBackend(sysTabName, tab.getString("sysTabNameTag"))){
									}//不会添加到数组里
									else{
										array.put(tab);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
	/**
	 * CardNo, Roulette-Lottery and Product-Order match by name alone; the other names also need
	 * the listed tag.
	 */
	public boolean IconListOnlyForBackend(String sysTabName,String sysTabNameTag){
		//这些模块不需要从这里获取按钮图标
		if((sysTabName.equals("Product-Level2")&&sysTabNameTag.equals("MicroMall"))||
				(sysTabName.equals("Product-Order")&&sysTabNameTag.equals("MicroMall"))||
				(sysTabName.equals("CardNo"))||
				(sysTabName.equals("Roulette-Lottery"))||
				(sysTabName.equals("Product-Order"))||
				(sysTabName.equals("Photo-Info-Tab-Level1")&&sysTabNameTag.equals("SQAdvertisingH_Photo_Info_Tab_Level1"))||
				(sysTabName.equals("Simple-Coupon")&&sysTabNameTag.equals("O2O-SimpleCoupon"))||
				(sysTabName.equals("About-Merchant")&&sysTabNameTag.equals("SQ_CallMe"))||
				(sysTabName.equals("Branches-Enquiry")&&sysTabNameTag.equals("O2O-Branches-Enquiry"))||
				(sysTabName.equals("Simple-Coupon")&&TextUtils.isEmpty(sysTabNameTag))||
				(sysTabName.equals("About-Merchant")&&sysTabNameTag.equals("O2O-About-Merchant"))){
			return true;
		}
		return false;
		
	}
	/**
	 * Adds afInfo to specialMicroMallTabList itself whenever it returns true; parseDataList's
	 * contains check depends on that. Roulette-Lottery and CardNo match by name alone.
	 */
	public boolean tabOnlyForBackend(String sysTabNameTag,String sysTabName,AppsFragmentInfo afInfo){
		//这些模块单独放到specialMicroMallTabList中，不放入普通模块列表
		if(sysTabName.equals("Product-Level2")&&sysTabNameTag.equals("MicroMall")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("Product-Order")&&sysTabNameTag.equals("MicroMall")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("Photo-Info-Tab-Level2")&&sysTabNameTag.equals("LynxPhoto_H_Info_Tab_Level2")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("Photo-Info-Tab-Level1")&&sysTabNameTag.equals("SQAdvertisingH_Photo_Info_Tab_Level1")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("Simple-Coupon")&&(TextUtils.isEmpty(sysTabNameTag))){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}else if(sysTabName.equals("Roulette-Lottery")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("CardNo")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("Roulette-Lottery")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
			
		}
		else if(sysTabName.equals("Simple-Coupon")&& (sysTabNameTag.equals("O2O-SimpleCoupon"))){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("About-Merchant")&&sysTabNameTag.equals("SQ_CallMe")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("Branches-Enquiry")&&sysTabNameTag.equals("O2O-Branches-Enquiry")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("Branches-Enquiry")&&sysTabNameTag.equals("O2O-Branches-Enquiry")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		else if(sysTabName.equals("About-Merchant")&&sysTabNameTag.equals("O2O-About-Merchant")){
			this.specialMicroMallTabList.add(afInfo);
			return true;
		}
		
		return false;
	}
	public String getHomePageSkin(){
		// Removes "layout" and zero-pads to three digits like getSkinPath, so 3 gives "003" and 14
		// gives "014"; a non-numeric rest throws NumberFormatException.
		int homepage = Integer.parseInt(this.getHomePageLayout().replaceAll("layout",""));
		String result = "";
		if(homepage < 10){
			result = "00"+homepage;
		}else{
			result = "0"+homepage;
		}
		
		return result;
	}
	
	
	/**
	 * Each icon entry is a pair: the iconURL after abstractLastFix, then that name passed through
	 * appsLastFix with "c". The first layoutCount-1 filtered entries are used, or layoutCount
	 * without More, and the More icon pair comes last. Count 5 with More gives four pairs plus
	 * More.
	 */
	public List<List<String>> getHomePageTabIconsList(){
		if((this.homePageTabIconsList!=null)&&(this.homePageTabIconsList.size())>0){
			return this.homePageTabIconsList;
		}
		int tabIndex = LayoutUtils.getHomePageLayoutCount(this.homePageLayout);
		boolean hasMore =this.hasMore();
		JSONArray allIconsList = null;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject data = dataList.getJSONObject(1);
				if(data.has("data")){
					JSONObject json_info = data.getJSONObject("data");
					if(json_info!=null&&json_info.has("customizeTabsList")){
						allIconsList = this.FilterMicroMallSomeExtraTabIcons();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(allIconsList!=null&&allIconsList.length()>0){
			for(int t = 0;t < tabIndex-(hasMore?1:0);t++){
				List<String> iconList=null;
				try {
					// A missing position throws JSONException, which is caught, so that slot is
					// skipped and the list ends up shorter.
					JSONObject tab = allIconsList.getJSONObject(t);
					String iconTest = tab.getString("iconURL");
					iconTest=HtmlTextUtils.abstractLastFix(iconTest);
					iconList=new ArrayList<String>();
					iconList.add(iconTest);
					iconTest=HtmlTextUtils.appsLastFix(iconTest, "c");
					iconList.add(iconTest);
					homePageTabIconsList.add(iconList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		//底部导航栏添加更多按钮
		if(hasMore){
			List<String> iconList=new ArrayList<String>();
			iconList.add(moreIcon);
			String iconTest=HtmlTextUtils.appsLastFix(moreIcon, "c");
			iconList.add(iconTest);
			homePageTabIconsList.add(iconList);
		}
		
		return this.homePageTabIconsList;
	}
	
	/**
	 * Takes the filtered icon entries from index layoutCount-1 to the end, then appends the More
	 * icon pair; for a count of 5 and 8 entries that is entries 4 to 7 plus More.
	 */
	public List<List<String>> getAllMoreIconsList(){
		if((this.MoreIconsList!=null)&&(this.MoreIconsList.size())>0){
			return this.MoreIconsList;
		}
		int tabIndex = LayoutUtils.getHomePageLayoutCount(this.homePageLayout);
		
		boolean hasMore =this.hasMore();
		JSONArray allIconsList = null;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject data = dataList.getJSONObject(1);
				if(data.has("data")){
					JSONObject json_info = data.getJSONObject("data");
					if(json_info!=null&&json_info.has("customizeTabsList")){
						allIconsList = this.FilterMicroMallSomeExtraTabIcons();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(allIconsList!=null&&allIconsList.length()>0){
			for(int t = tabIndex-1;t < allIconsList.length();t++){
				List<String> iconList=null;
				try {
					JSONObject tab = allIconsList.getJSONObject(t);
					String iconTest = tab.getString("iconURL");
					iconTest=HtmlTextUtils.abstractLastFix(iconTest);
					iconList=new ArrayList<String>();
					iconList.add(iconTest);
					iconTest=HtmlTextUtils.appsLastFix(iconTest, "c");
					iconList.add(iconTest);
					MoreIconsList.add(iconList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		//底部导航栏添加更多按钮
		if(hasMore){
			List<String> iconList=new ArrayList<String>();
			iconList.add(moreIcon);
			String iconTest=HtmlTextUtils.appsLastFix(moreIcon, "c");
			iconList.add(iconTest);
			MoreIconsList.add(iconList);
		}
		
		return this.MoreIconsList;
	}
	
	public List<List<String>> getAllTabIconsList(){
		//获取每一个版块模块的ico地址
		if((this.allTabIconsList!=null)&&(this.allTabIconsList.size())>0){
			return this.allTabIconsList;
		}
		 getTabAllIcionLayout();
		// Sized by the number of ordinary tabs, not the layout count: with 8 tabs and More,
		// entries 0 to 6 are used and the More pair is appended.
		int tabIndex = allTabList.size();
		boolean hasMore =this.hasMore();
		JSONArray allIconsList = null;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject data = dataList.getJSONObject(1);
				if(data.has("data")){
					JSONObject json_info = data.getJSONObject("data");
					if(json_info!=null&&json_info.has("customizeTabsList")){
						allIconsList = this.FilterMicroMallSomeExtraTabIcons();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(allIconsList!=null&&allIconsList.length()>0){
			for(int t = 0;t < tabIndex-(hasMore?1:0);t++){
				List<String> iconList=null;
				try {
					JSONObject tab = allIconsList.getJSONObject(t);
					String iconTest = tab.getString("iconURL");
					iconTest=HtmlTextUtils.abstractLastFix(iconTest);
					iconList=new ArrayList<String>();
					iconList.add(iconTest);
					iconTest=HtmlTextUtils.appsLastFix(iconTest, "c");
					iconList.add(iconTest);
					allTabIconsList.add(iconList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		//底部导航栏添加更多按钮
		if(hasMore){
			List<String> iconList=new ArrayList<String>();
			iconList.add(moreIcon);
			String iconTest=HtmlTextUtils.appsLastFix(moreIcon, "c");
			iconList.add(iconTest);
			allTabIconsList.add(iconList);
		}
		
		return this.allTabIconsList;
	}
	
	public List<List<String>> getAllTabIconsListNoMore(){
		//获取每一个版块模块的ico地址
		if((this.allTabIconsListNoMore!=null)&&(this.allTabIconsListNoMore.size())>0){
			return this.allTabIconsListNoMore;
		}
		// One icon pair for each ordinary tab by position and no More pair, so index i matches
		// allTabList index i when the filtered list lines up.
		int tabIndex = allTabList.size();
		
		JSONArray allIconsList = null;
		if(dataList!=null && dataList.length()>1){
			try {
				JSONObject data = dataList.getJSONObject(1);
				if(data.has("data")){
					JSONObject json_info = data.getJSONObject("data");
					if(json_info!=null&&json_info.has("customizeTabsList")){
						allIconsList = this.FilterMicroMallSomeExtraTabIcons();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(allIconsList!=null&&allIconsList.length()>0){
			for(int t = 0;t < tabIndex;t++){
				List<String> iconList=null;
				try {
					JSONObject tab = allIconsList.getJSONObject(t);
					String iconTest = tab.getString("iconURL");
					iconTest=HtmlTextUtils.abstractLastFix(iconTest);
					iconList=new ArrayList<String>();
					iconList.add(iconTest);
					iconTest=HtmlTextUtils.appsLastFix(iconTest, "c");
					iconList.add(iconTest);
					allTabIconsListNoMore.add(iconList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return this.allTabIconsListNoMore;
	}
	
	public Bitmap getHomepageCurrentTabBarBitmap(){
		// Loads the selected-tab image from the configured currentTabBar name and falls back to
		// the skin's tab-bar-over.png when that bitmap is null.
		String filePath = "assets/projectinfo/www/homepage/currentTabBar/" + this.getCurrentTabBar();
		Bitmap bm = null;
		if(!filePath.equals("default")){
			bm = LocalImageManager.getInstance().getBitmap(
					applicationContext, filePath);
		}
		if(bm == null){
			filePath = AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/tab-bar-over.png";
			bm = LocalImageManager.getInstance().getBitmap(
					applicationContext, filePath);
		}
		return bm;
	}
	public Bitmap getHomepageMenuBackground(){
		// Uses the configured menu background and falls back to the skin's menubg.png when it does
		// not load.
		String mMenuBackground = AppsDataInfo.getInstance(applicationContext).getHomePageMenuBackground();
		String filePath = "assets/projectinfo/www/homepage/menuBackground/" + mMenuBackground;

		Bitmap bm = LocalImageManager.getInstance().getBitmap(
				applicationContext, filePath);
		
		if(bm == null){
			filePath = AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/menubg.png";
			bm = LocalImageManager.getInstance().getBitmap(
					applicationContext, filePath);
		}
		
		return bm;
	}
	public Bitmap getHomepageLayoutLogo(){
		
		String homepageLayout = AppsDataInfo.getInstance(applicationContext).getHomePageLayout();
		// Returns null when no logo is configured or it does not load; there is no skin fallback
		// here.
		String fileLogoName=this.getHomePageLogo();
		String filePath = "assets/projectinfo/www/images/logo/" + fileLogoName;

		Bitmap bm = null;
		if(!HtmlTextUtils.stringIsEmpty(fileLogoName)){
			bm = LocalImageManager.getInstance().getBitmap(
					applicationContext, filePath);
		}
		
		return bm;
	}
	
	public Bitmap getHomepageBackground(){
		// Falls back to the skin's bg.png. The log shows the configured file name, or the skin
		// path when the fallback was used.
		String mBackgroudFileName = AppsDataInfo.getInstance(applicationContext).getHomePageBackground();
		String filePath = "assets/projectinfo/www/homepage/bg/" + mBackgroudFileName;

		Bitmap bm = LocalImageManager.getInstance().getBitmap(
				applicationContext, filePath);
		
		if(bm == null){
			mBackgroudFileName = AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/bg.png";
			bm = LocalImageManager.getInstance().getBitmap(
					applicationContext, mBackgroudFileName);
		}
		AppsLog.e("===homepagebackground===", bm+" | "+mBackgroudFileName);
		return bm;
	}
	
	public Bitmap getHomepage20MenuBackground(){
		// Always uses the skin's menubg.png and ignores any configured menu background.
		String filePath = AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/menubg.png";
		return LocalImageManager.getInstance().getBitmap(
				applicationContext, filePath);
	}
	
	
	/**
	 * Returns the index within allTabList, not within the list that includes More, of the first
	 * tab whose customize id equals tabID, or -1 when none does.
	 */
	public int getTabIndexByTabID(String tabID){
		for(int i=0;i<this.allTabList.size();i++){
			AppsFragmentInfo fragInfo = this.allTabList.get(i);
			if(fragInfo.getCustomizeTabId().equals(tabID)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the sysTabName of the first ordinary tab with this customize id, or "" when none
	 * matches.
	 */
	public String getSysTabNameByTabID(String tabID){
		for(int i=0;i<this.allTabList.size();i++){
			AppsFragmentInfo fragInfo = this.allTabList.get(i);
			if(fragInfo.getCustomizeTabId().equals(tabID)){
				return fragInfo.getSysTabName();
			}
		}
		return "";
	}
}
