/*
 * Plain bean for a member's ID, name and prepaid balance.
 */
package cn.tormerio.base.vo.nh;

/**
 * 会员信息(预存余额)
 */
public class MemberObject {
	private String memberId;// 会员ID
	/**
	 * A double that defaults to 0.0, unlike the string balance in MicroMallMemberVo.
	 */
	private double preMoney;// 预存余额
	private String surname;// 会员名称

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public double getPreMoney() {
		return preMoney;
	}

	public void setPreMoney(double preMoney) {
		this.preMoney = preMoney;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}
}
