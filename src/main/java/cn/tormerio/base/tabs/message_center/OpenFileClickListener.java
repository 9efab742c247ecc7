/*
 * Click handler that opens its stored file URI in OpenPhotoActivity through the adapter's context,
 * and shows a centered toast if that fails.
 */
package cn.tormerio.base.tabs.message_center;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.tormerio.base.utilities.OpenPhotoActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class OpenFileClickListener implements View.OnClickListener {
    
    private final String fileUri;
    final MessageListAdapter adapter;
    
    OpenFileClickListener(MessageListAdapter adapter, String fileUri) {
	this.adapter = adapter;
	this.fileUri = fileUri;
    }

    @Override
    public void onClick(View v) {
	try {
	    Intent intent = new Intent(adapter.context, OpenPhotoActivity.class);
	    // The string is parsed as given and becomes the intent's data.
	    intent.setData(Uri.parse(fileUri));
	    adapter.context.startActivity(intent);
	} catch (Exception e) {
	    // Exceptions from building or starting the intent are printed and reported by toast, so
	    // they do not escape the click.
	    e.printStackTrace();
	    
	    Toast t = Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.message_center_unableOpenFile), Toast.LENGTH_LONG);
	    t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    t.show();
	}
    }
}
