/*
 * Abstract base for one form field view. Subclasses build their layout, display a FlexiForm,
 * validate input, and supply upload and save values. When isValidInput returns false, the form
 * fragment shows errorMessage, so subclasses set it there.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.tormerio.base.vo.nh.FlexiForm;

import java.util.Map;

/**
 * 表单字段组件的基类: 显示一个字段, 验证、保存和上传它的输入
 */
public abstract class AppsFlexiFormBaseView extends LinearLayout {

	/** 字段 */
	protected FlexiForm flexiForm;
	/** 验证不通过时的提示 */
	public String errorMessage;

	public AppsFlexiFormBaseView(Context context) {
		super(context);
	}

	public AppsFlexiFormBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按表单版式(1或2)生成界面 */
	public abstract void initView(int layoutType);

	/** 显示字段 */
	public abstract void SetFlexiFormValue(FlexiForm flexiForm);

	/** 输入是否有效; 无效时提示放在 errorMessage */
	public abstract boolean isValidInput();

	/** 要上传的值: 字段 id -> 输入 */
	public abstract Map<String, String> GetUpLoadValues();

	/** 清空输入 */
	public abstract void SetInputValueEmpty();

	/** 要保存的输入, 没有时为 null */
	public abstract String SaveInputValue();

	/** 恢复保存的输入 */
	public abstract void SetSaveInputValue(String value);

	/** 清除验证提示 */
	public void SetisValidInputEmpty() {
		errorMessage = null;
	}

	/** 隐藏键盘 */
	public void HideKeyboard() {
	}
}
