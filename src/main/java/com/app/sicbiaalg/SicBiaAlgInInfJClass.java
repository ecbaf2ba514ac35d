/*
 * Carries seven values (two bytes, three shorts and two ints) between callers through one getter
 * and one setter per field, with no checks or logic. Unset fields read as zero.
 */
package com.app.sicbiaalg;

public class SicBiaAlgInInfJClass {
	private byte kindA;
	private short valueB;
	private short valueC;
	private short valueD;
	/**
	 * The two time fields are int rather than short, so they can hold values above 32767 that the
	 * short fields cannot.
	 */
	private int timeE;
	private int timeF;
	private byte kindG;
	public short getValueB() {
		return valueB;
	}
	public int getTimeF() {
		return timeF;
	}
	public short getValueC() {
		return valueC;
	}
	public int getTimeE() {
		return timeE;
	}
	public byte getKindG() {
		return kindG;
	}
	public byte getKindA() {
		return kindA;
	}
	public short getValueD() {
		return valueD;
	}
	public void setValueB(short valueB) {
		this.valueB = valueB;
	}
	public void setTimeF(int timeF) {
		this.timeF = timeF;
	}
	public void setValueC(short valueC) {
		this.valueC = valueC;
	}
	public void setTimeE(int timeE) {
		this.timeE = timeE;
	}
	public void setKindG(byte kindG) {
		this.kindG = kindG;
	}
	public void setKindA(byte kindA) {
		this.kindA = kindA;
	}
	public void setValueD(short valueD) {
		this.valueD = valueD;
	}
	 
}
