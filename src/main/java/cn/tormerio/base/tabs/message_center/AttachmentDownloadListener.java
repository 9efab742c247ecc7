/*
 * Click handler that passes its stored attachment link and message id to the adapter's
 * downloadAttachment.
 */
package cn.tormerio.base.tabs.message_center;

import android.view.View;

final class AttachmentDownloadListener implements View.OnClickListener {
    
    private final String attachmentLink;
    private final long messageId;
    final MessageListAdapter adapter;
    
    AttachmentDownloadListener(MessageListAdapter adapter, String attachmentLink, long messageId) {
	this.adapter = adapter;
	
	this.attachmentLink = attachmentLink;
	this.messageId = messageId;
    }

    @Override
    public void onClick(View v) {
	// Both values are fixed at construction, so each row needs its own instance.
	adapter.downloadAttachment(attachmentLink, messageId);
    }
}
