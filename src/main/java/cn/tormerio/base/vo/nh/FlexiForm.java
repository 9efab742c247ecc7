/*
 * Plain bean for one field of a custom form: ID, label, type, required flag, length limit and
 * choice values, all kept as strings.
 */
package cn.tormerio.base.vo.nh;

/**
 * 自定义表单的一个字段
 */
public class FlexiForm {

	private String id;
	private String inputLabel;
	/** 字段类型: checkbox 多选, camera 照片, numeral 数字 */
	private String inputType;
	/** 是否必填: 0 非必填, 1 必填 */
	private String inputRequired;
	/** 最多字数 */
	private String inputLimitLen;
	/** 多选的选项, 以 _ 分隔 */
	private String inputValue;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInputLabel() {
		return inputLabel;
	}

	public void setInputLabel(String inputLabel) {
		this.inputLabel = inputLabel;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	/**
	 * Returns the flag as text, so a required check compares it with "1" as a string.
	 */
	public String getInputRequired() {
		return inputRequired;
	}

	public void setInputRequired(String inputRequired) {
		this.inputRequired = inputRequired;
	}

	/**
	 * Returned as text and not parsed.
	 */
	public String getInputLimitLen() {
		return inputLimitLen;
	}

	public void setInputLimitLen(String inputLimitLen) {
		this.inputLimitLen = inputLimitLen;
	}

	/**
	 * Returns the raw joined string; splitting on "_" gives the options, so "red_blue" gives red
	 * and blue.
	 */
	public String getInputValue() {
		return inputValue;
	}

	public void setInputValue(String inputValue) {
		this.inputValue = inputValue;
	}
}
