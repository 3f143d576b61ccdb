package com.jaltelio.QDReader.components.entity.recharge;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.Serializable;

/**
 * Serializable value holding a product's subject, body and price. Price stays a String, so its
 * number format is up to the caller. Keep serialVersionUID fixed so stored instances still
 * deserialize.
 */
public final class Products implements Serializable{

	private static final long serialVersionUID = 793103573349388896L;
	private String subject;// 商品名称

	private String body;// 商品详情

	private String price;// 价格

	public Products() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
