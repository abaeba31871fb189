/*
 * Holds one phone number of a contact with its type or custom label and optional raw-contact and
 * row ids. Every constructor and setPhoneNum passes the number through DemoUtils.filterUnNumber
 * before storing it. Identity is the stored number alone: equals and hashCode ignore ids, type and
 * label, so two entries with the same filtered number are equal and collapse in a hash set.
 */
package com.telvemex.pro.core;

import com.telvemex.pro.common.utils.DemoUtils;

public class Phone {

	private static final long serialVersionUID = -1086069361640884784L;

	public long rawContactId;

	public long id;
	/**
	 * 号码
	 */
	private String phoneNum;

	public int type;

	public String customLabel;

	/**
	 * Type given by the two label constructors; customLabel is only set alongside it.
	 */
	public static final int CUSTOM_TYPE = 0;
    public Phone(int type, String phoneNum) {
			// The parameter is reassigned to the filtered value, so the raw input is never stored.
			phoneNum = DemoUtils.filterUnNumber(phoneNum);
			this.type = type;
			this.phoneNum = phoneNum;
			
	}

	public Phone(String phoneNum, String customLabel) {
		phoneNum = DemoUtils.filterUnNumber(phoneNum);
		this.type = CUSTOM_TYPE;
		this.phoneNum = phoneNum;
		this.customLabel = customLabel;
	}

	public Phone(long rawContactId, long id, int type, String phoneNum) {
		phoneNum = DemoUtils.filterUnNumber(phoneNum);
		this.rawContactId = rawContactId;
		this.id = id;
		this.type = type;
		this.phoneNum = phoneNum;
	}

	public Phone(long rawContactId, long id, String phoneNum, String customLabel) {
		phoneNum = DemoUtils.filterUnNumber(phoneNum);
		this.rawContactId = rawContactId;
		this.id = id;
		this.type = CUSTOM_TYPE;
		this.customLabel = customLabel;
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}


	public void setPhoneNum(String phoneNum) {
		this.phoneNum = DemoUtils.filterUnNumber(phoneNum);
	}

	/**
	 * Nulls the number, after which this object equals only other Phones whose number is also
	 * null.
	 */
	public void releaseResources() {
		phoneNum = null;
		customLabel = null;
	}

	/**
	 * Hashes the number alone, as equals compares only the number.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null number the hash is 31 * 1 + 0 = 31.
		result = prime * result + ((phoneNum == null) ? 0 : phoneNum.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Phone other = (Phone) obj;
		// A null number matches only another null number; otherwise String.equals compares the
		// filtered texts.
		if (phoneNum == null) {
			if (other.phoneNum != null)
				return false;
		} else if (!phoneNum.equals(other.phoneNum))
			return false;
		return true;
	}
    



}
