/*
 * Runs a chat screen that shows a welcome line above the conversation and sends text and image
 * messages. Loading posts the tab id to the server's welcome-words action, and the reply, or a
 * cached or built-in fallback, is stored through messProvider as one keyed incoming message. Text
 * is sent through SendClickListener. Images picked from a camera or gallery chooser come back in
 * onActivityResult, are stored as outgoing messages and are handed to FileUploader, whose
 * UploadResultCallback then kicks the push client. Both send paths end in startCheckSendStatus,
 * which polls the stored message on a worker thread until its status settles.
 */
package cn.tormerio.shell.tabs.online_chat.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.tormerio.apn.client.Message;
import cn.tormerio.base.tabs.message_center.Message_CenterLayoutBaseFragment;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.toolkit.upload.FileUploader;
import com.toolkit.util.AppPreferences;
import com.toolkit.util.MediaUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Online_ChatLayoutBaseFragment extends Message_CenterLayoutBaseFragment implements HttpRequestListener, CancelLoadingListener {

    /**
     * Set to the hosting activity in onCreate; the dialog, config reads and broadcasts in the
     * callbacks all go through it, so it is null before onCreate.
     */
    protected Context mContext;

    /**
     * Loading Dialog
     */
    protected LoadingDialog loadingDialog;

    /**
     * 网络请求
     */
    protected HttpRequester request;

    /**
     * 请求连接
     */
    protected String mUrl;

    @Override
    protected int getLayout() {
        // Resources are looked up by name in the running package rather than through R;
        // getIdentifier returns 0 when no resource of that name exists.
        return getResources().getIdentifier("fragment_tabs_online_chat_layout1_main_view", "layout", getActivity().getPackageName());
    }

    @Override
    protected boolean isAccendingOrder() {
        return true;
    }

    @Override
    protected int getListViewName() {
        return getResources().getIdentifier("online_chat_list_view", "id", getActivity().getPackageName());
    }

    @Override
    protected boolean isHaveDetailView() {
        return false;
    }

    /**
     * Cell layouts for received and sent messages; onCreate passes both to listAdapter.
     */
    protected int getIncomingMsgCellLayout() {
        return getActivity().getResources().getIdentifier("adapter_tabs_online_chat_layout1_cell_incoming", "layout",
                getActivity().getPackageName());
    }

    protected int getOutgoingMsgCellLayout() {
        return getActivity().getResources().getIdentifier("adapter_tabs_online_chat_layout1_cell_outgoing", "layout",
                getActivity().getPackageName());
    }

    /**
     * Init control
     */
    EditText msgField;
    Button sendButton;

    Button pickImageButton;

    /**
     * Views are bound after the base class init. SendClickListener reads msgField through its
     * fragment reference, so these fields must be set before any click.
     */
    @Override
    protected void init(View view) {
        super.init(view);

        msgField = (EditText) view.findViewById(R.id.sendText);
        sendButton = (Button) view.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new SendClickListener(this));

        pickImageButton = (Button) view.findViewById(R.id.pickImageButton);
        pickImageButton.setOnClickListener(new PickImageClickListener(this));

    }

    @Override
    public void onCancelLoadingDialog() {
        // Shared by both HTTP callbacks and the dialog's own cancel hook; the null check covers a
        // call before onCreate has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        // 进入加载数据的Loading
        loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);

        // initData builds its request URL from ServerUrL, so it must be set here before data is
        // loaded.
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        // The cell layouts are resolved here, after the activity is attached, because the lookups
        // need getActivity().
        listAdapter.setIncomingCellLayout(getIncomingMsgCellLayout());
        listAdapter.setOutgoingCellLayout(getOutgoingMsgCellLayout());
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The requester is created once and reused on later reloads.
        if (request == null) {
            request = new HttpRequester(getActivity());
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("customizeTabId", fragmentInfo.getCustomizeTabId());
        map.put("jsoncallback", "apps123callback");
        // If ServerUrL is null, StringBuffer.append writes the text "null" in front of the path.
        mUrl = new StringBuffer().append(ServerUrL).append("/Apps123/tabs_getWelcomeWords.action").toString();

        if (loadingDialog != null) {
            loadingDialog.show(HtmlTextUtils.getString(mContext, R.string.str_loading));
        }

        // This fragment is the listener, so the reply arrives in httpRequestDidFinish or
        // httpRequestDidFail, and both dismiss the dialog shown above.
        request.post(Online_ChatLayoutBaseFragment.this, mUrl, map);
    }

    @Override
    public String getCustomizeTabID() {
        String tab_id = null;
        // Any exception while reading fragmentInfo, for example when it is null, is swallowed and
        // null is returned; messages then carry a null tab id.
        try {
            tab_id = fragmentInfo.getCustomizeTabId();
        } catch (Exception ex) {
        }
        return (tab_id);
    }

    /**
     * Each call starts a new SendStatusChecker thread with its own SendStatusHandler. Callers pass
     * the id returned by messProvider.addMessage, after the message has been stored and handed to
     * the push client.
     */
    final void startCheckSendStatus(long msgID) {
        SendStatusHandler handler = new SendStatusHandler(this);
        new SendStatusChecker(this, msgID, handler).start();
    }

    @Override
    public void httpRequestDidFail(HttpRequester theRequester,
                                   String url) {
        onCancelLoadingDialog();

        // On failure, the last welcome text saved by a successful reply is used; when none was
        // saved, the built-in Welcome_Online_Chat string is shown instead.
        String wordStr = (String) AppsConfig.readConfig(mContext, "welcomeWordFile", "welcomeWord", null,
                5);
        if (TextUtils.isEmpty(wordStr)) {
            wordStr = mContext.getResources().getString(R.string.Welcome_Online_Chat);
            showWelcomeTitle(wordStr);
        } else {
            showWelcomeTitle(wordStr);
        }

    }

    @Override
    public void httpRequestDidFinish(HttpRequester theRequester,
                                     String url, String response) {
        onCancelLoadingDialog();
        String message = "";
        try {
            // An empty or null response shows nothing and leaves any stored welcome message as it
            // is.
            if (!TextUtils.isEmpty(response) && response != null) {
                JSONObject json = AppsUtils.subStringToJSONObject(response);
                // getString throws when "content" is missing; the catch below only prints the
                // trace, and no welcome message is shown.
                message = json.getString("content");
                if (!TextUtils.isEmpty(message)) {
                    // A non-empty welcome text is cached under welcomeWordFile/welcomeWord so that
                    // httpRequestDidFail and later empty replies can fall back to it.
                    AppsConfig.saveConfig(mContext,
                            "welcomeWordFile",
                            "welcomeWord", message, 5, true);
                    showWelcomeTitle(message);
                } else {
                    // Empty content falls back the same way a failed request does.
                    String wordStr = (String) AppsConfig.readConfig(mContext,
                            "welcomeWordFile",
                            "welcomeWord", null,
                            5);
                    if (TextUtils.isEmpty(wordStr)) {
                        wordStr = mContext.getResources().getString(R.string.Welcome_Online_Chat);
                        showWelcomeTitle(wordStr);
                    } else {
                        showWelcomeTitle(wordStr);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWelcomeTitle(String text) {
        // The welcome line is found by the welcome_word string used as its key, and the old one is
        // deleted before a new one is added, so repeated loads do not stack welcome lines.
        Message oldWelcome = messProvider.getMessageBykey(mContext.getResources().getString(R.string.welcome_word)); // 判断是否有欢迎语
        if (oldWelcome != null) {
            messProvider.deleteMessageById(oldWelcome.getId());
        }
        Message welcomeMsg = new Message();
        Calendar cal;
        long msgID;
        AppPreferences preferences = AppPreferences.getInstance();
        cal = Calendar.getInstance();
        welcomeMsg.setBody(text);
        welcomeMsg.setIncoming(true);
        welcomeMsg.setTabID(this.getCustomizeTabID());
        welcomeMsg.setStatus(2);
        welcomeMsg.setSendDate(cal.getTimeInMillis());
        welcomeMsg.setAppID(preferences.getValue("appID", null));
        // This key is what getMessageBykey matches on the next call.
        welcomeMsg.setmKey(mContext.getResources().getString(R.string.welcome_word));
        msgID = messProvider.addMessage(welcomeMsg);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 获取附件在硬盘上的存储文件夹
     */
    public String getAttachmentFolder() {
        // The path is external storage root, then the package name, then "attachment". mkdirs
        // leaves an existing folder as it is, and the exists check returns null when the folder
        // could not be created.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获得SD卡根目录
        path = path + File.separator + getActivity().getPackageName() + File.separator + "attachment"; // 配置存储文件路径
        File dir = new File(path);
        dir.mkdirs();

        if (!dir.exists())
            return null;
        else
            return path;
    }

    /**
     * Same as getAttachmentFolder, but for the thumbnail subfolder; returns null when the folder
     * cannot be created.
     */
    public String getThumbnailFolder() {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath(); // 获得SD卡根目录
        path = path + File.separator + getActivity().getPackageName()
                + File.separator + "thumbnail"; // 配置存储文件路径
        File dir = new File(path);
        dir.mkdirs();

        if (!dir.exists())
            return null;
        else
            return path;
    }

    /**
     * 清理指定app下的附件文件夹
     */
    public void cleanAttachmentFolder() {
        // Builds the same attachment path without creating it. Only entries directly inside are
        // deleted; File.delete fails quietly on a non-empty subfolder, which stays.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获得SD卡根目录
        path = path + File.separator + getActivity().getPackageName() + File.separator + "attachment"; // 配置存储文件路径

        File dir = new File(path);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    final int PICK_FROM_CAMERA = 1;

    final int PICK_FROM_GALLERY = 2;

    final int PICK_IMAGE = 3;

    final void openImageIntent() {

        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            // Setting both the component and the package pins each copy to one camera activity, so
            // the chooser lists each camera as its own entry.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            cameraIntents.add(intent);
        }

        // Filesystem.

        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");

        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.APPS123APN_pleasechoose));

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        try {
            String tag = getUniqueTag();
            // The fragment's tag fills the upper digits and PICK_IMAGE the last digit; for
            // example, tag "4" gives 4 * 10 + 3 = 43. A tag that is not a number makes parseInt
            // throw, the catch prints the trace and no chooser opens.
            int requestCode = Integer.parseInt(tag) * 10 + PICK_IMAGE;
            // When the activity has a parent activity, the parent starts the chooser; otherwise
            // the hosting activity starts it.
            if (getActivity().getParent() != null) {

                getActivity().getParent().startActivityForResult(chooserIntent, requestCode);
            }

            else
                getActivity().startActivityForResult(chooserIntent, requestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized on the fragment so that two calls do not interleave. A fresh progress bar is
     * registered with messProvider under msgID, the target comes from the upload_image_uri
     * preference, and UploadResultCallback receives the outcome for that same msgID.
     */
    private synchronized void uploadImage(String mediaLink, long msgID) {
        FileUploader fileLoader = FileUploader.getInstance(getActivity());
        ProgressBar progressBar = (ProgressBar) super.getLayoutInflater().inflate(
                R.layout.fragment_tabs_online_chat_base_operation_progressbar, null);
        messProvider.addProgressBar(msgID, progressBar);
        String uploadImageURI = AppPreferences.getInstance().getValue("upload_image_uri", null);
        fileLoader.uploadImage(mediaLink, uploadImageURI, progressBar, new UploadResultCallback(this, msgID));
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent imageReturnedIntent) {

        Log.i("xxx", "In OnlineChat onActivityResult:requestCode:" + reqCode);
        long msgID = 0;
        String imagefilePath;
        try {

            // Only reqCode equal to PICK_IMAGE with a non-null intent is handled. A camera reply
            // carries a Bitmap in the "data" extra; otherwise the intent's data URI is used. In
            // both branches the message is stored first as outgoing with status 2 and then
            // uploaded, and any exception ends in the unableOpenFile toast.
            if (reqCode == PICK_IMAGE && imageReturnedIntent != null) {
                if (imageReturnedIntent.hasExtra("data")) {
                    Bitmap bp = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    if (bp != null) {

                        // The camera bitmap is written to the media store so that it gets a URI,
                        // with the current time as title and description. If insertImage returns
                        // null, Uri.parse throws and the toast is shown.
                        String path = MediaStore.Images.Media.insertImage(this.getActivity().getContentResolver(), bp,
                                "" + Calendar.getInstance().getTimeInMillis(),
                                "" + Calendar.getInstance().getTimeInMillis()); // 获得bp的存储地址
                        String[] proj = {MediaStore.Images.Media._ID};
                        // The media store id is looked up only to fetch a MINI_KIND thumbnail; it
                        // stays -1 when the query finds no row.
                        Cursor cursor = MediaStore.Images.Media.query(this.getActivity().getContentResolver(),
                                Uri.parse(path), proj);
                        long thumbId = -1;
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            thumbId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        Message msg = new Message();
                        msg.setAttachmentLink(path);
                        // Both links start as the media store URI; UploadResultCallback later
                        // replaces the attachment link with the string the upload returns.
                        msg.setAttachmentLocalLink(path);
                        msg.setBody("");

                        msg.setSendDate(Calendar.getInstance().getTimeInMillis());
                        msg.setTabID(this.getCustomizeTabID());
                        msg.setIncoming(false);
                        msg.setStatus(2);
                        msg.setThumbnail(MediaStore.Images.Thumbnails.getThumbnail(
                                this.getActivity().getContentResolver(), thumbId, MediaStore.Images.Thumbnails.MINI_KIND,
                                null));
                        msgID = messProvider.addMessage(msg);
                        scrollMyListViewToBottom();
                        // The upload needs a filesystem path, so the URI is resolved through
                        // MediaUtils before uploadImage is called.
                        imagefilePath = MediaUtils.getMediaByUri(Uri.parse(path), getActivity());
                        uploadImage(imagefilePath, msgID);
                    }
                } else {
                    Uri imageUri = imageReturnedIntent.getData();
                    if (imageUri != null) {
                        // 得到的有可能是文件
                        imagefilePath = MediaUtils.getMediaByUri(imageUri, getActivity());
                        Message msg = new Message();
                        // In this branch the attachment link holds the resolved file path, while
                        // the local link keeps the returned URI.
                        msg.setAttachmentLink(imagefilePath);
                        try {
                            msg.setAttachmentLocalLink(imageUri.toString());
                        } catch (Exception ex) {
                            // The failure is rethrown so that the outer catch shows the toast.
                            throw new Exception("File to set attachement");
                        }
                        msg.setBody("");
                        msg.setSendDate(Calendar.getInstance().getTimeInMillis());

                        msg.setTabID(this.getCustomizeTabID());
                        msg.setIncoming(false);
                        msg.setStatus(2);
                        // The thumbnail is built from the file by MediaUtils, with 80 passed as
                        // the size argument.
                        Bitmap bitmap = MediaUtils.getThumbnailBitmap(imagefilePath,
                                80);
                        msg.setThumbnail(bitmap);
                        msgID = messProvider.addMessage(msg);
                        scrollMyListViewToBottom();
                        uploadImage(imagefilePath, msgID);
                    }
                }
            }
        } catch (Exception ex) {
            Toast toast = Toast.makeText(getActivity(), getString(R.string.message_center_unableOpenFile),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }
}
