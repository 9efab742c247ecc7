/*
 * Handles the outcome of downloading one message's image. Status 1 saves the bitmap to the device
 * image store, records the returned URI as the message's local link, sets message status 1 and
 * sends handler message 1. Any other status sets message status 3, shows the result's message when
 * there is one, and also sends message 1.
 */
package cn.tormerio.base.tabs.message_center;

import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.image.loader.ApiResult;
import com.image.loader.LoadCallback;

import java.util.Calendar;

final class ImageDownloadCallback extends LoadCallback {
    
    private final long messageId;
    private final Handler handler;
    final MessageListAdapter adapter;

    ImageDownloadCallback(MessageListAdapter adapter, long messageId, Handler handler) {
	this.adapter = adapter;
	
	this.messageId = messageId;
	this.handler = handler;
    }

    @Override
    public void performAction(ApiResult result) {
	// A null result changes nothing and sends no handler message.
	if ( result == null ) {
	} else if ( result.getStatus() == 1 ) {
	    try {
		// Title and description both use the current time in milliseconds; a result object that is
		// not a Bitmap fails the cast and ends in the catch.
		String uri = MediaStore.Images.Media.insertImage(adapter.context.getContentResolver(), 
			(Bitmap) result.getObject(), 
			"" + Calendar.getInstance().getTimeInMillis(), 
			"" + Calendar.getInstance().getTimeInMillis());
		
		adapter.messageProvider.setAttachmentLocalLink(messageId, uri);
		adapter.messageProvider.setMessageStatus(messageId, 1);
		handler.sendEmptyMessage(1);
	    } catch (Exception e) {
		// Any failure here skips the handler message; only a toast is shown.
		e.printStackTrace();
		
		Toast t = Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.message_center_unableSaveFile), Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		t.show();
	    }
	} else {
	    adapter.messageProvider.setMessageStatus(messageId, 3);
	    
	    if ( result.getMessage() != null ) {
		Toast t = Toast.makeText(adapter.context, result.getMessage(), Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		t.show();
	    }
	    
	    handler.sendEmptyMessage(1);
	}
    }
}
