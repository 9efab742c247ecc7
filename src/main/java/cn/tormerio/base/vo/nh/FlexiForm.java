package cn.tormerio.base.vo.nh;

/**
 * 自定义表单的一个字段
 */
public class FlexiForm {

	private String inputLabel;

	public String getInputLabel() {
		return inputLabel;
	}

	public void setInputLabel(String inputLabel) {
		this.inputLabel = inputLabel;
	}
}
