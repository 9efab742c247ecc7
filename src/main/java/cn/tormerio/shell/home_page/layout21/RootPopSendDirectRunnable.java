package cn.tormerio.shell.home_page.layout21;

/**
 * The Class RootPopSendDirectRunnable
 */
final class RootPopSendDirectRunnable implements Runnable {
    /** The position */
    private final int position;
    
    /** The customize tab id */
	private final String tabId;
	
	/** Tab fragment of this application */
	final Home_PageLayout21Fragment fragment;

	/** The owning activity */
	final Home_PageLayout21FragmentActivity activity;
	
	/**
	 * Instantiates a new class RootPopSendDirectRunnable
	 * 
	 * @param activity
	 *            the owning activity
	 * @param fragment
	 *            Tab fragment
	 * @param tabId
	 *            the customizeTab id
	 * @param position
	 *            the position
	 */
	RootPopSendDirectRunnable(Home_PageLayout21FragmentActivity activity, Home_PageLayout21Fragment fragment, String tabId, int position) {
		this.activity = activity;
    	this.fragment = fragment;
        this.tabId = tabId;
        this.position = position;
    }

    public final void run() {
    	// Returns the activity's root fragment to its root before sending, so the target opens
    	// from the root. It sends with true, while the immediate send in sendDirectFromNormalTab
    	// uses false.
    	activity.rootFragment.popToRoot();
    	fragment.sendDirect(tabId, position, true);
     }
}
