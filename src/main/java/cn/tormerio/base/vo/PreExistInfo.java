/*
 * Plain bean for member prepaid top-up settings: a rule text and a list of top-up tiers, each tier
 * holding an amount paid and an amount given.
 */
package cn.tormerio.base.vo;

import java.util.List;

/**
 * 会员预存(充值)设置: 充值规则和几档充值金额
 */
public class PreExistInfo {

	private String preMoneyRule;
	/**
	 * Null until setPreMoneys is called; the setter keeps the caller's list itself.
	 */
	private List<PreMoney> preMoneys;

	public String getPreMoneyRule() {
		return preMoneyRule;
	}

	public void setPreMoneyRule(String preMoneyRule) {
		this.preMoneyRule = preMoneyRule;
	}

	public List<PreMoney> getPreMoneys() {
		return preMoneys;
	}

	public void setPreMoneys(List<PreMoney> preMoneys) {
		this.preMoneys = preMoneys;
	}

	/** 一档充值: 充多少、送多少 */
	public static class PreMoney {

		/**
		 * Both amounts are strings; nothing here checks that they are numbers.
		 */
		private String costMoney;
		private String giveMoney;

		public String getCostMoney() {
			return costMoney;
		}

		public void setCostMoney(String costMoney) {
			this.costMoney = costMoney;
		}

		public String getGiveMoney() {
			return giveMoney;
		}

		public void setGiveMoney(String giveMoney) {
			this.giveMoney = giveMoney;
		}
	}
}
