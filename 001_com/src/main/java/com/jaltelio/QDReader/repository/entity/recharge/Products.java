/*
 * Plain data holder where each private field has a getter and setter. Values are stored and
 * returned as given, with no validation. Besides subject, body and price it carries an id, a
 * String chargeType, a phone number, a card number and password, and two int charge-type fields.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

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

	private String id;// 档位 id

	private String chargeType;

	private String phoneNum;// 手机号

	private String cardNum;// 充值卡号

	private String passWord;// 充值卡密码

	/**
	 * The two int fields read as 0 until set, while every String field starts as null.
	 */
	private int chinamobile_ChargeType;

	private int mobilemessage_chargeType;

	/**
	 * When the flag is set, the constructor prints the AntiLazyLoad class reference to standard
	 * output. No field is initialised here.
	 */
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

	/**
	 * Any string is accepted, including null or empty. No parsing happens, so a malformed price
	 * only surfaces where a caller reads it.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChargeType() {
		return chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public int getChinamobile_ChargeType() {
		return chinamobile_ChargeType;
	}

	public void setChinamobile_ChargeType(int chinamobile_ChargeType) {
		this.chinamobile_ChargeType = chinamobile_ChargeType;
	}

	public int getMobilemessage_chargeType() {
		return mobilemessage_chargeType;
	}

	public void setMobilemessage_chargeType(int mobilemessage_chargeType) {
		this.mobilemessage_chargeType = mobilemessage_chargeType;
	}
}
