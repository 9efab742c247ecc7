/*
 * Turns the messages held by a MessageProvider into list rows, each with title, send time, body,
 * status icon, unread marker and attachment strip. When there is no provider or no messages, a
 * single placeholder row is shown instead. Rows are recycled through a MessageViewHolder kept as
 * the view tag, and its type (0 placeholder, 1 incoming, 2 outgoing) decides whether a recycled
 * view can be reused. The provider holds the per-message status, thumbnail and progress bar that
 * downloadAttachment writes and getView reads back on each rebind.
 */
package cn.tormerio.base.tabs.message_center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tormerio.apn.client.Message;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MessageListAdapter extends BaseAdapter {

    protected Context context;
    private LayoutInflater inflater;
    /**
     * The constructor sets all three to the same layout, looked up by name. getView inflates
     * incomingCellLayout for incoming messages and outgoingCellLayout for all others, so the
     * setters only affect rows inflated after they run.
     */
    private int normalCellLayout, incomingCellLayout, outgoingCellLayout;
    MessageProvider messageProvider;
    com.image.loader.ImageCache messageManager;

    public MessageListAdapter(Context context) {
	this.context = context;
	inflater = LayoutInflater.from(context);
	messageManager = new com.image.loader.ImageCache(context);

	int layoutId = context.getResources().getIdentifier("adapter_base_message_center_incoming", "layout", context.getPackageName());
	normalCellLayout = layoutId;
	incomingCellLayout = layoutId;
	outgoingCellLayout = layoutId;
    }
    
    public void setMessProvider(MessageProvider provider) {
	messageProvider = provider;
    }
    
    public MessageProvider getMessProvider() {
	return messageProvider;
    }
    
    @Override
    public int getCount() {
	// The count is never 0, because an empty or missing provider yields 1 so the placeholder row
	// appears. For example, 5 messages give 5 and 0 give 1.
	return getMessProvider() == null ? 1 : getMessProvider().getTotalCount() > 0 ? getMessProvider().getTotalCount() : 1;
    }
    
    @Override
    public Object getItem(int position) {
	return null;
    }
    
    public int getNormalCellLayout() {
	return normalCellLayout;
    }
    
    @Override
    public long getItemId(int position) {
	return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	MessageViewHolder holder = null;
	if ( convertView != null ) {
	    holder = (MessageViewHolder) convertView.getTag();
	}

	// show the messages, or a placeholder when there are none
	if ( getMessProvider() != null && getMessProvider().getTotalCount() > 0 ) {
	    final Message message2 = getMessProvider().getMessageAtPos(position);

	    if ( message2 == null )
		return null;

	    if ( message2.isIncoming() ) {
		// if and only if we are forced to create a holder, create a new
		// holder!
		if ( holder == null || holder.getType() != 1 ) {
		    holder = new MessageViewHolder();

		    convertView = inflater.inflate(incomingCellLayout, null);

		    holder.setType(1);
		    holder.titleLabel = (TextView) convertView.findViewById(R.id.titleLabel);
		    holder.infoLabel = (TextView) convertView.findViewById(R.id.infoLabel);
		    holder.bodyLabel = (TextView) convertView.findViewById(R.id.bodyLabel);
		    holder.readImage = (ImageView) convertView.findViewById(R.id.messageReadImage);
		    holder.statusImage = (ImageView) convertView.findViewById(R.id.statusImage);
		    holder.attachmentLayout = (LinearLayout) convertView.findViewById(R.id.attachment_layout);
		    holder.thumbnailImage = (ImageView) convertView.findViewById(R.id.thumbnailButton);
		    holder.openFileButton = (Button) convertView.findViewById(R.id.openFileButton);
		    holder.downloadFileButton = (Button) convertView.findViewById(R.id.downloadFileButton);

		    convertView.setTag(holder);
		}
	    } else {
		// if and only if we are forced to create a holder, create a new
		// holder!
		if ( holder == null || holder.getType() != 2 ) {
		    holder = new MessageViewHolder();

		    convertView = inflater.inflate(outgoingCellLayout, null);
			
		    holder.setType(2);
		    holder.titleLabel = (TextView) convertView.findViewById(R.id.titleLabel);
		    holder.infoLabel = (TextView) convertView.findViewById(R.id.infoLabel);
		    holder.bodyLabel = (TextView) convertView.findViewById(R.id.bodyLabel);
		    holder.readImage = (ImageView) convertView.findViewById(R.id.messageReadImage);
		    holder.statusImage = (ImageView) convertView.findViewById(R.id.statusImage);
		    holder.attachmentLayout = (LinearLayout) convertView.findViewById(R.id.attachment_layout);
		    holder.thumbnailImage = (ImageView) convertView.findViewById(R.id.thumbnailButton);
		    holder.openFileButton = (Button) convertView.findViewById(R.id.openFileButton);
		    holder.downloadFileButton = (Button) convertView.findViewById(R.id.downloadFileButton);

		    convertView.setTag(holder);
		}
	    }

	    try {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		holder.titleLabel.setText(message2.getTitle() == null ? context.getResources().getString(R.string.APPS123APN_noTitle) : message2.getTitle());
		holder.statusImage.setVisibility(View.VISIBLE);

		// A recycled holder may still carry the progress bar of an earlier message, so it is
		// detached first to keep it off this row. It is added back below only if the provider has
		// a bar for this message's id.
		if ( holder.progressBar != null ) {
		    holder.attachmentLayout.removeView(holder.progressBar);
		}

		// Both buttons start hidden on every bind and are shown again only for the matching
		// attachment state, so buttons from a recycled row do not carry over.
		holder.openFileButton.setVisibility(View.GONE);
		holder.downloadFileButton.setVisibility(View.GONE);

		// Nothing after this makes the status icon visible again, so a message whose key equals
		// the welcome_word string never shows one.
		if ( !TextUtils.isEmpty(message2.getmKey()) && message2.getmKey().equals(context.getResources().getString(R.string.welcome_word)) ) {
		    holder.statusImage.setVisibility(View.INVISIBLE);
		}
		
		// Status 2, the value downloadAttachment sets, shows the away icon. Status 1 shows the
		// online icon only on outgoing messages, and 3 shows the delete icon. Any other status,
		// including 1 on an incoming message, hides the icon.
		if (message2.getStatus() == 2){
		    holder.statusImage.setImageResource(android.R.drawable.presence_away);
		} else if (message2.getStatus() == 1 && !message2.isIncoming()) {
		    holder.statusImage.setImageResource(android.R.drawable.presence_online);
		} else if (message2.getStatus() == 3) {
		    holder.statusImage.setImageResource(android.R.drawable.ic_delete);
		} else {
		    holder.statusImage.setVisibility(View.INVISIBLE);
		}

		String attachmentLink = message2.getAttachmentLink();
		if ( attachmentLink != null && attachmentLink.trim().length() > 0 ) {
		    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.attachmentLayout.getLayoutParams();
		    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		    holder.attachmentLayout.setLayoutParams(params);

		    holder.attachmentLayout.setVisibility(View.VISIBLE);

		    Bitmap bmp = message2.getThumbnail();
		    // A message with no thumbnail gets the broken-file image, stored on both the message
		    // and the provider so later binds skip the decode.
		    if ( bmp == null ) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.apps123_share_broken_file);
			message2.setThumbnail(bmp);

			getMessProvider().setThumbnail(message2.getId(), bmp);
		    }
		    holder.thumbnailImage.setImageBitmap(bmp);
		    
		    if (message2.isIncoming()) {
			// The download button appears only for incoming messages with no local copy, and the
			// status checks below may hide it again.
			if (message2.getAttachmentLocalLink() == null) {
			    holder.downloadFileButton.setVisibility(View.VISIBLE);
			    
			    String link = message2.getAttachmentLink();
			    long messageId = message2.getId();
			    holder.downloadFileButton.setOnClickListener(new AttachmentDownloadListener(this, link, messageId));
			}
		    }
		    
		    // While status is 2, the provider's progress bar for this id takes the place of the
		    // download button. At status 1, the open button uses the local link.
		    if ( message2.getStatus() == 2 ) {
			holder.downloadFileButton.setVisibility(View.GONE);
			
			holder.progressBar = getMessProvider().findProgressBarById(message2.getId());
			if ( holder.progressBar != null ) {
			    holder.attachmentLayout.addView(holder.progressBar);
			}
		    } else if ( message2.getStatus() == 1 ) {
			holder.downloadFileButton.setVisibility(View.GONE);
			holder.openFileButton.setVisibility(View.VISIBLE);
			
			String fileUri = message2.getAttachmentLocalLink();

			holder.openFileButton.setOnClickListener(new OpenFileClickListener(this, fileUri));
		    }
		} else {
		    // Making the strip invisible alone would still reserve its space, so its height is
		    // also set to 0. The branch above restores WRAP_CONTENT when the row is reused for an
		    // attachment.
		    holder.attachmentLayout.setVisibility(View.INVISIBLE);
		    
		    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.attachmentLayout.getLayoutParams();
		    params.height = 0;
		    holder.attachmentLayout.setLayoutParams(params);
		}

		holder.infoLabel.setText(sdf.format(new Date(message2.getSendDate())));
		holder.bodyLabel.setText(message2.getBody());
		holder.bodyLabel.setFocusable(false);
		holder.bodyLabel.setFocusableInTouchMode(false);

		// if it has been read, we don't have to show the icon
		if ( message2.isRead() ) {
		    // Width 0 collapses the unread marker; layout param widths are in pixels, so 20 means
		    // 20 px.
		    holder.readImage.getLayoutParams().width = 0;
		} else {
		    holder.readImage.getLayoutParams().width = 20;			
		}
	    } catch (Exception exception) {
		exception.printStackTrace();
	    }
	} else {
	    // The placeholder text never changes, so it is set only when the row is first built, and a
	    // recycled placeholder is returned as it is.
	    if ( holder == null || holder.getType() != 0 ) {
		holder = new MessageViewHolder();

		int layoutId = context.getResources().getIdentifier("adapter_base_message_center_nomessage", "layout", context.getPackageName());
		convertView = inflater.inflate(layoutId, null);
		
		holder.setType(0);
		holder.bodyLabel = (TextView) convertView.findViewById(R.id.bodyLabel);
		convertView.setTag(holder);

		holder.bodyLabel.setText(context.getResources().getString(R.string.message_center_noMessageForNow));
	    }
	}

	return convertView;
    }

    public void setNormalCellLayout(int resource) {
	normalCellLayout = resource;
    }
    
    public void setIncomingCellLayout(int resource) {
	incomingCellLayout = resource;
    }
    
    public void setOutgoingCellLayout(int resource) {
	outgoingCellLayout = resource;
    }
    
    /**
     * Synchronized on the adapter, so overlapping download starts run one at a time. The same
     * ProgressBar instance is registered with the provider, where getView finds it by message id,
     * and is also handed to downloadImageFromUrl.
     */
    final synchronized void downloadAttachment(String url, long messageId) {
	Handler msgHandler = new AdapterRefreshHandler(this);
	
	com.image.loader.AppsApi imageLoader = com.image.loader.AppsApi.getInstance(context);
	getMessProvider().setMessageStatus(messageId, 2);
	ProgressBar progressBar = (ProgressBar) inflater.inflate(R.layout.fragment_base_message_center_base_operation_progressbar, null);
	getMessProvider().addProgressBar(messageId, progressBar);
	// The status is set to 2 and the bar is registered before message 1 is sent, so whatever the
	// handler does already sees the downloading state.
	msgHandler.sendEmptyMessage(1);
	
	imageLoader.downloadImageFromUrl(url, progressBar, new ImageDownloadCallback(this, messageId, msgHandler));
    }
}
