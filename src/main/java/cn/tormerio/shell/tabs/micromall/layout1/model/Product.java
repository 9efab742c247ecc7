/*
 * Holds one product parsed from a JSON object, including its list of image objects, with plain
 * getters and setters.
 */
package cn.tormerio.shell.tabs.micromall.layout1.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Product {
	private int amount;
	private String productCode;
	private String productName;// 产品名称
	private String productType;
	private String productId;// 产品ID
	/**
	 * The price is boxed, so it stays null when parsing stops before reaching it.
	 */
	private Double price;// 产品价格
	private ArrayList<ProductImageVO> productImageVOList;// 产品图片对象

	public static Product createFromJSON(JSONObject json) {
		Product product = new Product();
		// Each getX call throws when its key is missing or cannot be converted, and the single
		// catch then stops parsing. Fields read earlier keep their values, while later ones stay 0
		// or null. For example, if "productType" is missing, amount, code and name are set, but
		// type, id, price and the image list stay null. The partial product is still returned.
		try {
			product.setAmount(json.getInt("amount"));
			product.setProductCode(json.getString("productCode"));
			// productName is read twice, once for the log line and once for the setter.
			Log.i("gg", "productName" + json.getString("productName"));
			product.setProductName(json.getString("productName"));
			product.setProductType(json.getString("productType"));
			product.setProductId(json.getString("productId"));
			product.setPrice(json.getDouble("price"));
			ArrayList<ProductImageVO> images = new ArrayList<ProductImageVO>();
			JSONArray array = json.getJSONArray("productImageVOList");
			// Each array element is parsed in order by ProductImageVO.createFromJSON.
			for (int i = 0; i < array.length(); i++) {
				images.add(ProductImageVO.createFromJSON(array.getJSONObject(i)));
			}
			product.setProductImageVOList(images);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return product;
	}

	public int getAmount() {
		return amount;
	}

	public Double getPrice() {
		return price;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * The stored list itself is returned, so changes made by the caller affect this product.
	 */
	public ArrayList<ProductImageVO> getProductImageVOList() {
		return productImageVOList;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductImageVOList(
			ArrayList<ProductImageVO> productImageVOList) {
		this.productImageVOList = productImageVOList;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

}
