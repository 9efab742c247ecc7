package cn.tormerio.shell.home_page.layout20;

final class SendDirectRunnable implements Runnable {
    /** The position */
    private final int position;

    /** The tabId */
	private final String tabId;
	
	/** Tab fragment of this application */
	final Home_PageLayout20Fragment fragment;

	/** The owning activity */
	final Home_PageLayout20FragmentActivity activity;
	
	/**
	 * Instantiates a new send direct runnable
	 *
	 * @param activity
	 *            the owning activity
	 * @param fragment
	 *            Tab fragment
	 * @param tabId
	 *            the customize tab id
	 * @param position
	 *            the position
	 */
	SendDirectRunnable(Home_PageLayout20FragmentActivity activity, Home_PageLayout20Fragment fragment, String tabId, int position) {
		this.activity = activity;
    	this.fragment = fragment;
        this.tabId = tabId;
        this.position = position;
    }

    public final void run() {
    	fragment.sendDirect(tabId, position, false);
    }
}
