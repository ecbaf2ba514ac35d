/*
 * Holds a large set of plain values that code fills through setters and reads through getters: one
 * byte mode, one int count, sixteen shorts, fourteen byte flags and eleven short arrays. Every
 * field has one getter and one setter, and nothing else happens between them: no checks, no
 * copies, no derived values. Fields start at zero or null and keep whatever was last set, since
 * there is no constructor or reset. One instance reused across runs therefore carries old values
 * forward unless each is set again.
 */
package com.app.sicbiaalg;

public class SicBiaAlgOutInfJClass {
	/**
	 * modeA is a signed byte like the flags and holds -128 to 127, so (byte) 200 comes back as
	 * -56.
	 */
	private byte modeA;
	/**
	 * countB is the only int field, and nothing here ties it to the length of any table, so a
	 * reader cannot assume countB equals, for example, tableG.length.
	 */
	private int countB;

	/**
	 * Sixteen short values from valueC to valueR, each limited to -32768 through 32767 by its
	 * type; the setters take short, so callers cast and any out-of-range int keeps only its low 16
	 * bits.
	 */
	private short valueC;
	private short valueD;
	private short valueE;
	private short valueF;
	private short valueG;
	private short valueH;
	private short valueI;
	private short valueJ;
	private short valueK;
	private short valueL;
	private short valueM;
	private short valueN;
	private short valueO;
	private short valueP;
	private short valueQ;
	private short valueR;

	/**
	 * Fourteen byte flags in two runs, flagS to flagZ and flagA to flagF; their type allows any
	 * byte, not just 0 or 1, and nothing here restricts them.
	 */
	private byte flagS;
	private byte flagT;
	private byte flagU;
	private byte flagV;
	private byte flagW;
	private byte flagX;
	private byte flagY;
	private byte flagZ;

	private byte flagA;
	private byte flagB;
	private byte flagC;
	private byte flagD;
	private byte flagE;
	private byte flagF;

	/**
	 * Eleven arrays stored by reference: a setter keeps the caller's array, so later writes to it
	 * on either side are seen through the matching getter, and a table never set reads as null.
	 */
	private short[] tableG;
	private short[] tableH;
	private short[] tableI;
	private short[] tableJ;
	private short[] tableK;
	private short[] tableL;
	private short[] tableM;
	private short[] tableN;
	private short[] tableO;
	private short[] tableP;
	private short[] tableQ;

	/**
	 * Returns the last value given to setModeA, or 0 if it was never called.
	 */
	public byte getModeA() {
		return modeA;
	}

	public void setFlagA(byte flagA) {
		this.flagA = flagA;
	}

	public short getValueQ() {
		return valueQ;
	}

	/**
	 * Stores the reference only, so passing null clears the table.
	 */
	public void setTableM(short[] tableM) {
		this.tableM = tableM;
	}

	public short getValueE() {
		return valueE;
	}

	public void setFlagB(byte flagB) {
		this.flagB = flagB;
	}

	public short getValueR() {
		return valueR;
	}

	public void setTableN(short[] tableN) {
		this.tableN = tableN;
	}

	public byte getFlagS() {
		return flagS;
	}

	public void setValueK(short valueK) {
		this.valueK = valueK;
	}

	public short getValueL() {
		return valueL;
	}

	public void setFlagD(byte flagD) {
		this.flagD = flagD;
	}

	public byte getFlagT() {
		return flagT;
	}

	public void setTableP(short[] tableP) {
		this.tableP = tableP;
	}

	public short getValueH() {
		return valueH;
	}

	public void setValueP(short valueP) {
		this.valueP = valueP;
	}

	public short getValueI() {
		return valueI;
	}

	public byte getFlagA() {
		return flagA;
	}

	public short[] getTableM() {
		return tableM;
	}

	public byte getFlagB() {
		return flagB;
	}

	public short[] getTableN() {
		return tableN;
	}

	public short getValueK() {
		return valueK;
	}

	public byte getFlagD() {
		return flagD;
	}

	public short[] getTableP() {
		return tableP;
	}

	public short getValueP() {
		return valueP;
	}

	public void setValueD(short valueD) {
		this.valueD = valueD;
	}

	/**
	 * Takes a full int, unlike the short value setters, so no narrowing cast is needed.
	 */
	public void setCountB(int countB) {
		this.countB = countB;
	}

	public void setValueG(short valueG) {
		this.valueG = valueG;
	}

	public void setValueC(short valueC) {
		this.valueC = valueC;
	}

	public void setValueM(short valueM) {
		this.valueM = valueM;
	}

	public void setValueO(short valueO) {
		this.valueO = valueO;
	}

	public void setValueN(short valueN) {
		this.valueN = valueN;
	}

	public void setValueJ(short valueJ) {
		this.valueJ = valueJ;
	}

	public void setValueF(short valueF) {
		this.valueF = valueF;
	}

	public short getValueD() {
		return valueD;
	}

	public void setFlagX(byte flagX) {
		this.flagX = flagX;
	}

	public int getCountB() {
		return countB;
	}

	public void setTableJ(short[] tableJ) {
		this.tableJ = tableJ;
	}

	public short getValueG() {
		return valueG;
	}

	public void setFlagU(byte flagU) {
		this.flagU = flagU;
	}

	public short getValueC() {
		return valueC;
	}

	public void setTableG(short[] tableG) {
		this.tableG = tableG;
	}

	public short getValueM() {
		return valueM;
	}

	public void setFlagZ(byte flagZ) {
		this.flagZ = flagZ;
	}

	public short getValueO() {
		return valueO;
	}

	public void setTableL(short[] tableL) {
		this.tableL = tableL;
	}

	public short getValueN() {
		return valueN;
	}

	public void setFlagW(byte flagW) {
		this.flagW = flagW;
	}

	public short getValueJ() {
		return valueJ;
	}

	public void setTableI(short[] tableI) {
		this.tableI = tableI;
	}

	public short getValueF() {
		return valueF;
	}

	public void setFlagE(byte flagE) {
		this.flagE = flagE;
	}

	public byte getFlagX() {
		return flagX;
	}

	public void setTableQ(short[] tableQ) {
		this.tableQ = tableQ;
	}

	public short[] getTableJ() {
		return tableJ;
	}

	public void setFlagV(byte flagV) {
		this.flagV = flagV;
	}

	public byte getFlagU() {
		return flagU;
	}

	public void setTableH(short[] tableH) {
		this.tableH = tableH;
	}

	public short[] getTableG() {
		return tableG;
	}

	public void setFlagF(byte flagF) {
		this.flagF = flagF;
	}

	public byte getFlagZ() {
		return flagZ;
	}

	public void setFlagC(byte flagC) {
		this.flagC = flagC;
	}

	public short[] getTableL() {
		return tableL;
	}

	public void setTableO(short[] tableO) {
		this.tableO = tableO;
	}

	public byte getFlagW() {
		return flagW;
	}

	public void setFlagY(byte flagY) {
		this.flagY = flagY;
	}

	public short[] getTableI() {
		return tableI;
	}

	public void setTableK(short[] tableK) {
		this.tableK = tableK;
	}

	public byte getFlagE() {
		return flagE;
	}

	public void setModeA(byte modeA) {
		this.modeA = modeA;
	}

	public short[] getTableQ() {
		return tableQ;
	}

	public void setValueQ(short valueQ) {
		this.valueQ = valueQ;
	}

	public byte getFlagV() {
		return flagV;
	}

	public void setValueE(short valueE) {
		this.valueE = valueE;
	}

	public short[] getTableH() {
		return tableH;
	}

	public void setValueR(short valueR) {
		this.valueR = valueR;
	}

	public byte getFlagF() {
		return flagF;
	}

	public void setFlagS(byte flagS) {
		this.flagS = flagS;
	}

	public byte getFlagC() {
		return flagC;
	}

	public void setValueL(short valueL) {
		this.valueL = valueL;
	}

	public short[] getTableO() {
		return tableO;
	}

	public void setFlagT(byte flagT) {
		this.flagT = flagT;
	}

	public byte getFlagY() {
		return flagY;
	}

	public void setValueH(short valueH) {
		this.valueH = valueH;
	}

	public short[] getTableK() {
		return tableK;
	}

	public void setValueI(short valueI) {
		this.valueI = valueI;
	}
}
