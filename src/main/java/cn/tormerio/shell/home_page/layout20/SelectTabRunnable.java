package cn.tormerio.shell.home_page.layout20;

/**
 * The Class SelectTabRunnable is about select Tab runnable project
 */
final class SelectTabRunnable implements Runnable {
    /** The position */
    private final int position;

	/** Tab fragment of this application */
	final Home_PageLayout20Fragment fragment;
	
	/**
	 * Instantiates a new select tab runnable
	 *
	 * @param fragment
	 *            Tab fragment
	 * @param position
	 *            the position
	 */
    SelectTabRunnable(Home_PageLayout20Fragment fragment, int position) {
    	this.fragment = fragment;
        this.position = position;
    }

    public final void run() {
    	fragment.navigationFragment.popToRoot();
    	fragment.select(position);
    }
}
