/*
 * Root page of a module that can also act as the navigation for the whole screen. Built with an
 * activity and a container id, it points navigationFragment at itself, pushRoot places it in the
 * container, and it then keeps a stack of pages: pushNext hides the top and adds a page, pop
 * removes the top and shows the page below, and popToRoot removes every page but the root. A root
 * whose navigation is another root forwards each of these calls to it, so only one stack per
 * screen changes. After each change, showing records the visible page on the activity and repaints
 * the bar.
 */
package cn.tormerio.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import cn.tormerio.base.utilities.AppsLog;
import cn.tormerio.base.vo.AppsFragmentInfo;

/**
 * 模块的根页面。首页的根页面同时是导航: 页面压入(pushNext)、弹出(pop、popToRoot)都在它的栈上进行,
 * 其他页面通过 navigationFragment 找到它。
 */
public class AppsRootFragment extends AppsFragment {

	protected AppsFragmentActivity activity;
	protected int containerId;
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	protected AppsFragmentListener fragmentListener;
	/**
	 * After pushRoot the bottom entry is the navigation root; pages above it are in push order,
	 * with the top last.
	 */
	final List<AppsFragment> stack = new ArrayList<AppsFragment>();

	public AppsRootFragment() {
	}

	public AppsRootFragment(AppsRootFragment navigationFragment, int fragmentLevel) {
		super(navigationFragment, fragmentLevel);
	}

	/**
	 * pushRoot and the stack operations use activity, so they must run on an instance built this
	 * way or be forwarded to one.
	 */
	public AppsRootFragment(AppsFragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
		this.navigationFragment = this;
	}

	public void setFragmentList(List<AppsFragmentInfo> fragmentList) {
		this.fragmentList = fragmentList;
	}

	public void setFragmentListener(AppsFragmentListener fragmentListener) {
		this.fragmentListener = fragmentListener;
	}

	/** 把自己放进容器, 作为导航的第一个页面 */
	public void pushRoot(int containerId, boolean animated, Bundle arguments) {
		this.containerId = containerId;
		if (arguments != null) {
			setArguments(arguments);
		}
		// Clearing first makes pushRoot a fresh start, with the root as the only entry.
		stack.clear();
		stack.add(this);
		activity.getSupportFragmentManager().beginTransaction().add(containerId, this).commit();
		showing(this);
	}

	private AppsRootFragment navigator() {
		// A null navigationFragment, or one that points to this root, makes this root handle
		// navigation itself.
		return navigationFragment != null && navigationFragment != this ? navigationFragment : this;
	}

	public void pushNext(AppsFragment fragment, boolean animated) {
		AppsRootFragment navigator = navigator();
		if (navigator != this) {
			navigator.pushNext(fragment, animated);
			return;
		}
		// The pushed page gets this root as its navigation, so its own push and pop calls reach
		// this stack.
		fragment.navigationFragment = this;
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		// Needs a non-empty stack, so pushRoot must have run first; the old top is hidden rather
		// than removed, so it keeps its state.
		transaction.hide(stack.get(stack.size() - 1)).add(containerId, fragment).commit();
		stack.add(fragment);
		showing(fragment);
	}

	public void pop() {
		AppsRootFragment navigator = navigator();
		if (navigator != this) {
			navigator.pop();
			return;
		}
		// With only the root left, pop does nothing; AppsFragmentContainerActivity checks canPop
		// and finishes instead.
		if (stack.size() > 1) {
			AppsFragment top = stack.remove(stack.size() - 1);
			activity.getSupportFragmentManager().beginTransaction().remove(top).show(stack.get(stack.size() - 1)).commit();
			showing(current());
		}
	}

	public void popToRoot() {
		AppsRootFragment navigator = navigator();
		if (navigator != this) {
			navigator.popToRoot();
			return;
		}
		if (stack.size() > 1) {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			// All removals go into one transaction; a stack of root, A and B removes B, then A,
			// and shows the root.
			while (stack.size() > 1) {
				transaction.remove(stack.remove(stack.size() - 1));
			}
			transaction.show(this).commit();
			showing(current());
		}
	}

	public boolean canPop() {
		// Asks the navigation's stack, so a module root that holds no pages of its own still
		// reports the depth of the screen.
		return navigator().stack.size() > 1;
	}

	/** 按模块信息创建模块的根页面 */
	public AppsFragment createFragment(AppsFragmentInfo info) {
		try {
			// The class named in the info must be an AppsFragment with a public no-argument
			// constructor; any failure, including a bad name or a failed cast, is logged and gives
			// null.
			AppsFragment fragment = (AppsFragment) Class.forName(info.getClassName()).newInstance();
			fragment.fragmentInfo = info;
			fragment.navigationFragment = navigator();
			return fragment;
		} catch (Exception e) {
			AppsLog.e("createFragment", info.getClassName() + " | " + e);
			return null;
		}
	}

	/** 导航栈只剩自己时显示的页面(带标签栏的首页显示当前模块) */
	protected AppsFragment shownFragment() {
		// Subclasses may override this; the base returns the root itself as the visible page.
		return this;
	}

	AppsFragment current() {
		AppsFragment top = stack.get(stack.size() - 1);
		// When the stack is down to the root, the page reported as current comes from
		// shownFragment rather than the root.
		return top == this ? shownFragment() : top;
	}

	protected void showing(AppsFragment fragment) {
		// currentFragment is set before updateBar because updateBar paints only the page the
		// activity reports as current.
		activity.currentFragment = fragment;
		fragment.updateBar();
	}
}
