/*
 * Renders one numeric form field. initView inflates one of two row layouts and builds a
 * single-line, number-only EditText inside it. SetFlexiFormValue then binds a FlexiForm's label,
 * required flag and length limit. SetFlexiFormValue touches views that initView creates, so
 * initView has to run first. isValidInput, GetUpLoadValues and SaveInputValue all read the
 * EditText's current text, with the required flag "1" and limitLength deciding validity and the
 * form's id used as the upload key.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.vo.nh.FlexiForm;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.HashMap;
import java.util.Map;

public class AppsFlexFormNumeralView extends AppsFlexiFormBaseView {

	private Context context;
	private TextView titleView;
	private LinearLayout textContainer;
	EditText inputEdit;
	private TextView requiredMark;
	private View rootView;
	/**
	 * Holds the parsed input limit. It stays 0 until a numeric limit string is parsed in initView
	 * or SetFlexiFormValue.
	 */
	private int limitLength;//输入框能输入的数目

	public AppsFlexFormNumeralView(Context context) {
		super(context);
		this.context = context;
	}

	public AppsFlexFormNumeralView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void SetFlexiFormValue(FlexiForm flexiForm) {
		this.flexiForm = flexiForm;
		SetTitleCon(this.flexiForm.getInputLabel());
		/*
		 * 是否强制输入 0：非强制 1：强制
		 */
		if (!TextUtils.isEmpty(this.flexiForm.getInputRequired())
				&& this.flexiForm.getInputRequired().equals("1")) {
			requiredMark.setVisibility(View.VISIBLE);
		} else {
			requiredMark.setVisibility(View.GONE);
		}
		// 输入框的长度
		if (!TextUtils.isEmpty(this.flexiForm.getInputLimitLen())) {
			try {
				limitLength = Integer.valueOf(this.flexiForm.getInputLimitLen());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads the label from the bound flexiForm, so SetFlexiFormValue must have stored the form
	 * before this runs.
	 */
	public void SetTitleCon(String con) {
		titleView.setText(this.flexiForm.getInputLabel());
	}

	@Override
	public void SetInputValueEmpty() {
		inputEdit.setText("");
		SetisValidInputEmpty();

	}

	@Override
	public boolean isValidInput() {
		boolean isValid = false;
		// Hides the soft keyboard before checking, so validating the form also closes the input
		// method.
		HtmlTextUtils.hideKeyboard(context, inputEdit.getWindowToken());
		// The required check trims the text first, so text made only of spaces counts as empty.
		if (TextUtils.isEmpty(inputEdit.getText().toString().trim())
				&& "1".equals(flexiForm.getInputRequired())) {// 非空验证
			errorMessage = titleView.getText().toString() +context.getResources().getString(R.string.can_not_be_empty);
		} else if (!TextUtils.isEmpty(flexiForm.getInputLimitLen()) && HtmlTextUtils.getWordCount(inputEdit.getText().toString()) > limitLength) {
			errorMessage = titleView.getText().toString()
					+context.getResources().getString(R.string.not_exceed)+ limitLength * 2 +context.getResources().getString(R.string.ge_zifu);
		} else {
			errorMessage = null;
			isValid = true;
		}
		return isValid;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		Map<String, String> map = new HashMap<String, String>();
		// Empty text adds nothing, so the field is left out of the upload rather than sent as "".
		// Non-empty text is sent untrimmed.
		if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
			map.put(flexiForm.getId(), inputEdit.getText().toString());

		}
		return map;
	}

	public void initView(int layoutType) {
		// flexiForm may not be bound yet at this point. Any exception here, including a null form
		// or a non-numeric limit, is swallowed and limitLength keeps its value.
		try {
			limitLength = Integer.valueOf(flexiForm.getInputLimitLen());
		} catch (Exception e) {
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (layoutType == 1) {
			rootView = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout1_numera_view,
					null);
		} else {
			rootView = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout2_numera_view,
					null);
		}
		titleView = (TextView) rootView
				.findViewById(R.id.apps_flexiform_numeral_view);
		textContainer = (LinearLayout) rootView
				.findViewById(R.id.flexiform_numeraltext_linear);
		// Drops any children of the inflated container so that the EditText built below is its
		// only child.
		textContainer.removeAllViews();
		inputEdit = new EditText(context);
		inputEdit.setTextColor(Color.BLACK);
		inputEdit.setTextSize(14);
		inputEdit.setSingleLine();
		// TYPE_CLASS_NUMBER makes the keyboard offer digits.
		inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputEdit.setBackgroundDrawable(null);
		inputEdit.setPadding(10, 0, 10, 0);
		inputEdit.setGravity(Gravity.LEFT);
		inputEdit.setGravity(Gravity.CENTER_VERTICAL);
		inputEdit.setText("");
		requiredMark = (TextView) rootView.findViewById(R.id.apps_flexiform_numeral_inputRequired);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textContainer.addView(inputEdit, layoutParams);
		addView(rootView, layoutParams);

	}

	@Override
	public String SaveInputValue() {
		String saveValue = inputEdit.getText().toString();
		// Empty text is saved as null instead of "".
		if (TextUtils.isEmpty(saveValue))
			saveValue = null;
		return saveValue;
	}

	@Override
	public void SetSaveInputValue(String value) {
		// A null or empty saved value leaves the current text as it is.
		if (!TextUtils.isEmpty(value))
			inputEdit.setText(value);

	}

	/**
	 * 限制输入框的输入长度
	 */
	public void LimiteWord() {
		// Each call registers one more watcher on the same EditText.
		inputEdit.addTextChangedListener(new WordLimitWatcher(AppsFlexFormNumeralView.this));
	}
	
	/**
	 * 隐藏键盘
	 */
	@Override
	public void HideKeyboard() {
		HtmlTextUtils.hideKeyboard(context, inputEdit.getWindowToken());
	}

}
