/*
 * Plain bean holding a member's prepaid balance as a string, null until set.
 */
package cn.tormerio.base.vo.nh;

/**
 * 会员信息
 */
public class MicroMallMemberVo {

	/** 预存余额 */
	private String preMoney;

	public String getPreMoney() {
		return preMoney;
	}

	public void setPreMoney(String preMoney) {
		this.preMoney = preMoney;
	}
}
