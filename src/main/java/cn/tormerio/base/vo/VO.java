package cn.tormerio.base.vo;

import java.io.Serializable;

/**
 * 列表条目数据的基类: 列表页把选中的条目以 VO 交给子类打开详情
 */
public class VO implements Serializable {

	private static final long serialVersionUID = 1L;
}
