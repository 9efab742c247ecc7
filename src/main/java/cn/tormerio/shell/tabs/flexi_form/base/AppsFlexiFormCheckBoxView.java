/*
 * Multi-choice form field in which each AppsCheckBoxView row holds up to two options, a left one
 * and a right one. initView inflates the layout and creates the empty row list, and
 * SetFlexiFormValue binds the form. AddCheckBoxViews then splits the form's input value on "_" and
 * adds one row per pair of options. SaveInputValue and GetUpLoadValues both gather the ticked
 * options of every row in order and join them with "_". SetSaveInputValue splits such a string and
 * ticks the matching titles. Calls must follow this order, since each step uses fields set by the
 * one before.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.views.AppsCheckBoxView;
import cn.tormerio.base.vo.nh.FlexiForm;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单中的多选组件
 */
public class AppsFlexiFormCheckBoxView extends AppsFlexiFormBaseView {
	private Context context;
	private View rootView; 
	private TextView titleView;
	/**
	 * Rows in display order, filled by AddCheckBoxViews. Nothing clears the list, so a second
	 * AddCheckBoxViews call appends another full set of rows.
	 */
	private ArrayList<AppsCheckBoxView> checkBoxViews;
	private LinearLayout contentLayout;
	private int layoutType = 1;
    private TextView requiredMark;
	public AppsFlexiFormCheckBoxView(Context context) {
		super(context);
		this.context = context;
	}

	public AppsFlexiFormCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void initView(int layoutType) {
		this.layoutType = layoutType;
		checkBoxViews = new ArrayList<AppsCheckBoxView>();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (layoutType == 1) {
			rootView = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout1_checkbox_view,
					null);
		}else {
			rootView = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout2_checkbox_view,
					null);
		}
		titleView = (TextView) rootView
				.findViewById(R.id.flexiform_checkbox_textview);
		requiredMark = (TextView) rootView.findViewById(R.id.flexiform_checkbox_inputRequired);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.flexiform_checkboxcontent);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		addView(rootView, layoutParams);
	}
	/**
	 * Assigned in initView and reused for every row that AddCheckBoxViews adds, so initView must
	 * run first.
	 */
	LinearLayout.LayoutParams layoutParams ;


	@Override
	public void SetFlexiFormValue(FlexiForm flexiForm) {
		this.flexiForm = flexiForm;
		SetTitleCon(this.flexiForm.getInputLabel());
		if (!TextUtils.isEmpty(this.flexiForm.getInputRequired()) && flexiForm.getInputRequired().equals("1")) {
			requiredMark.setVisibility(View.VISIBLE);
		}else {
			requiredMark.setVisibility(View.GONE);
		}
	}
    /**
     * 装载CheckboxView
     */
	public void AddCheckBoxViews(){
		if (!TextUtils.isEmpty(flexiForm.getInputValue())) {
			String[] values = ConvertToArryList(flexiForm.getInputValue());
			if ((values != null) && (values.length > 0)) {
				if (values.length > 2) {//多于两个值
					int splierNum;
					// For more than two options, splierNum is the index of the last row: n/2 for
					// odd n and (n-1)/2 for even n. Five options give 2, so rows 0..2 hold (0,1),
					// (2,3) and (4) alone. Four options give 1, so the rows hold (0,1) and (2,3).
					splierNum = values.length / 2;
					if (values.length % 2 == 0) 
						splierNum = (values.length - 1) / 2;
					for (int i = 0; i <= splierNum; i++) {
						AppsCheckBoxView checkBoxView = new AppsCheckBoxView(context);
						checkBoxView.initView(layoutType);
						checkBoxViews.add(checkBoxView);
						contentLayout.addView(checkBoxView, layoutParams);
						// The last row hides its separator line. With an odd count it gets only
						// the final value on the left, and continue skips the pair assignment
						// below, which would otherwise read values[n], past the end of the array.
						if (i == splierNum) {
							checkBoxView.setCheckBoxLineGone();
							if (values.length % 2 != 0) {
								checkBoxView.setCheckBoxContent(values[values.length-1], null);
								continue;
							} 
						}else if (i == 0) {
							checkBoxView.setCheckBoxContent(values[0], values[1]);
						}
						// Every row except an odd-count last row gets the pair at indexes 2i and
						// 2i+1.
						checkBoxView.setCheckBoxContent(values[i * 2 + 0], values[i * 2 + 1]);
					}
				}else {
					//只有一个或者两个值 						
					AppsCheckBoxView checkBoxView = new AppsCheckBoxView(context);
					checkBoxView.initView(layoutType);
					checkBoxViews.add(checkBoxView);
					contentLayout.addView(checkBoxView, layoutParams);
					// A single row hides its separator; with one value its right side stays null.
					checkBoxView.setCheckBoxLineGone();
					if (values.length == 1) 
						checkBoxView.setCheckBoxContent(values[0], null);
					else
					   checkBoxView.setCheckBoxContent(values[0], values[1]);
				}
			}
		}
		
	}
	
	
	 /**
     * 用于将多选的选中值转换成String数组
     */
	public String[] ConvertToArryList(String values) {
		String[] array = null;
		if (!TextUtils.isEmpty(values)) {
			// Input without "_" becomes a one-element array, and empty input returns null.
			// String.split drops trailing empty strings, so "A_B_" gives two elements while "A__B"
			// keeps an empty middle one.
			if (values.contains("_")) {
				array = values.split("_");
			}else {
				array = new String[] { values };
			}
		}
		
		return array;
	}

	public void SetTitleCon(String con) {
		titleView.setText(flexiForm.getInputLabel());
	}

	@Override
	public String SaveInputValue() {
		String saveValue = null;
		ArrayList<String> selectedValues = new ArrayList<String>();
		if (checkBoxViews != null && checkBoxViews.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i <checkBoxViews.size() ; i++) {
				ArrayList<String> checkedValues = checkBoxViews.get(i).GetSelectValues();
				if (checkedValues != null && checkedValues.size() >0) {
					for (int j = 0; j < checkedValues.size(); j++) {
						selectedValues.add(checkedValues.get(j));
					}
				}
			}
			// Joins with "_" between items and none after the last, e.g. A ticked on one row and
			// C, D on the next give "A_C_D".
			if (selectedValues.size() > 0) {
				for (int i = 0; i < selectedValues.size(); i++) {
					if (i == selectedValues.size()-1) {
						buffer.append(selectedValues.get(i));
					}else {
						buffer.append(selectedValues.get(i)+ "_");
					}
				}
			}
			// The joined text is also kept in selectedValue. When nothing is ticked, or there are
			// no rows, the method returns null.
			selectedValue = buffer.toString();
			if (!TextUtils.isEmpty(selectedValue))
				saveValue =selectedValue;
		}
		if(TextUtils.isEmpty(saveValue))
			saveValue = null;
		return  saveValue;
	}

	@Override
	public void SetSaveInputValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			String[] selectedValues = ConvertToArryList(value);
			// value is non-empty here, so ConvertToArryList returns an array rather than null.
			if (selectedValues.length >0) {
				for (int i = 0; i < selectedValues.length; i++) {
					if (checkBoxViews != null && checkBoxViews.size() >  0) {
						for (int j = 0; j < checkBoxViews.size(); j++) {
							AppsCheckBoxView checkBoxView = checkBoxViews.get(j);
							if (!TextUtils.isEmpty(checkBoxView.getmLeftShowTitle())) {
								// A match on a row's left title ticks it and stops scanning rows
								// for that value. A right-title match ticks it but scanning
								// continues, so the same title on the right of several rows is
								// ticked on each.
								if (selectedValues[i].equals(checkBoxView.getmLeftShowTitle())) {
									checkBoxView.SetLelftCheckBoxSelect();
									break;
								}
							}
							if (!TextUtils.isEmpty(checkBoxView.getmRigthShowTitle())) {
								if (selectedValues[i].equals(checkBoxView.getmRigthShowTitle())) {
									checkBoxView.SetRigthCheckBoxSelect();
								}
							}
						}
					}
				}
			}
	   }
	}

	@Override
	public boolean isValidInput() {
		boolean isValid = false;
		// The field has no text input of its own, so requiredMark's window token is used to hide
		// the keyboard.
		HtmlTextUtils.hideKeyboard(context, requiredMark.getWindowToken());
		// Reuses GetUpLoadValues. With nothing ticked the id is missing from the map and get
		// returns null, which counts as empty.
		if (TextUtils.isEmpty(GetUpLoadValues().get(flexiForm.getId())) && "1".equals(flexiForm.getInputRequired())) {
			errorMessage = titleView.getText().toString() +context.getResources().getString(R.string.empty);
		}else {
			isValid = true;
		}
		return isValid;
	}

	private String selectedValue;
	@Override
	public Map<String, String> GetUpLoadValues() {
		Map<String, String> map = new HashMap<String, String>();
		ArrayList<String> selectedValues = new ArrayList<String>();
		if (checkBoxViews != null && checkBoxViews.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i <checkBoxViews.size() ; i++) {
				ArrayList<String> checkedValues = checkBoxViews.get(i).GetSelectValues();
				if (checkedValues != null && checkedValues.size() >0) {
					for (int j = 0; j < checkedValues.size(); j++) {
						selectedValues.add(checkedValues.get(j));
					}
				}
			}
			if (selectedValues.size() > 0) {
				for (int i = 0; i < selectedValues.size(); i++) {
					if (i == selectedValues.size()-1) {
						buffer.append(selectedValues.get(i));
					}else {
						buffer.append(selectedValues.get(i)+ "_");
					}
				}
			}
			// Same join as SaveInputValue. With nothing ticked the map stays empty, so the field
			// is left out of the upload.
			selectedValue = buffer.toString();
			if (!TextUtils.isEmpty(selectedValue))
			    map.put(flexiForm.getId(),selectedValue);
		}
		return map;
	}

	@Override
	public void SetInputValueEmpty() {
		// Clearing is delegated to every row, so options stay listed but none stay ticked.
		if (checkBoxViews != null && checkBoxViews.size() > 0) {
			for (int i = 0; i < checkBoxViews.size(); i++) {
				AppsCheckBoxView checkBoxView = checkBoxViews.get(i);
				checkBoxView.SetInputValueEmpty();
			}
		}
		
	}

}
