package cn.tormerio.shell.home_page.layout22;

import cn.tormerio.base.AppsMoreFragment;

/**
 * The Class MoreFragmentSendDirectRunnable
 */
final class MoreFragmentSendDirectRunnable implements Runnable {
	/** The customize tab id */
	private final String tabId;

	/** Tab fragment of this application */
	final Home_PageLayout22Fragment fragment;

	/** Flag passed on to the more fragment's sendDirect */
	private final boolean animated;

	/**
	 * Instantiates a new class MoreFragmentSendDirectRunnable
	 * 
	 * @param fragment
	 *            Tab fragment
	 * @param tabId
	 *            the customizeTab id
	 * @param animated
	 *            flag passed on to sendDirect
	 */
	MoreFragmentSendDirectRunnable(Home_PageLayout22Fragment fragment, String tabId, boolean animated) {
		this.fragment = fragment;
		this.tabId = tabId;
		this.animated = animated;
	}

	public final void run() {
		((AppsMoreFragment) fragment.moreFragment).sendDirect(tabId, animated);
	}
}
