/*
 * Holds a flat set of int, short and short[] values that other code fills through setters and
 * reads back through getters, with no logic between the two. Each field has exactly one getter and
 * one setter, and nothing is computed, checked or copied, so the object only carries state from
 * whatever code sets it to whatever code reads it. Fields start at Java defaults (zero for
 * numbers, null for arrays) until set. There is no constructor or reset, so values remain from
 * earlier sets.
 */
package com.app.sicbiaalg;

public class BiaAlgOutInfJClass {
	/**
	 * Int fields accept any int value and no setter checks range or order, so startIndex may be
	 * set above endIndex, or minM above maxL, without complaint.
	 */
	private int counterG;

	private int valueI;
	private int weightJ;
 	private int rangeF;
	private int samplesH;
	private int phaseD;
	private int minM;
	private int maxL;
	private int phaseC;
	private int threshold;
	private int indexK;
	private int startIndex;
	private int endIndex;

	/**
	 * Array fields keep the reference passed to the setter, so the caller and this object share
	 * one array: writing seriesY[0] after setSeriesY is seen through getSeriesY, and a null passed
	 * in stays null.
	 */
	private short[] seriesW;
	private short[] seriesX;
	private short[] seriesY;
	private short[] seriesZ;


	/**
	 * Short fields are 16-bit, so a caller holding an int must cast, and (short) 40000 is stored
	 * and returned as -25536.
	 */
	private short levelQ;
	private short levelR;
	private short levelS;
	private short levelT;
	private short levelU;
	private short levelV;
	private short peakN;
	private short peakO;

	private short levelP;

	/**
	 * These three arrays are reached through getBufferA/B/C and setBufferA/B/C rather than
	 * accessors named after the fields, so searching for seriesA will not find their callers.
	 */
	private short[] seriesA;
	private short[] seriesB;
	private short[] seriesC;
	
	/**
	 * Read by getGainD and written by setGainD as a plain 16-bit value, with no scaling applied
	 * here.
	 */
	private short gainD;

	public short[] getSeriesY() {
		return seriesY;
	}

	public int getValueI() {
		return valueI;
	}

	public short getLevelS() {
		return levelS;
	}

	public short[] getBufferB() {
		return seriesB;
	}

	public void setPhaseD(int phaseD) {
		this.phaseD = phaseD;
	}

	public void setPhaseC(int phaseC) {
		this.phaseC = phaseC;
	}

	public void setRangeF(int rangeF) {
		this.rangeF = rangeF;
	}

	public void setWeightJ(int weightJ) {
		this.weightJ = weightJ;
	}

	public void setMaxL(int maxL) {
		this.maxL = maxL;
	}

	public void setCounterG(int counterG) {
		this.counterG = counterG;
	}

	public void setSamplesH(int samplesH) {
		this.samplesH = samplesH;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void setPeakN(short peakN) {
		this.peakN = peakN;
	}

	public void setSeriesW(short[] seriesW) {
		this.seriesW = seriesW;
	}

	public void setPeakO(short peakO) {
		this.peakO = peakO;
	}

	public void setSeriesX(short[] seriesX) {
		this.seriesX = seriesX;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setLevelQ(short levelQ) {
		this.levelQ = levelQ;
	}

	public void setSeriesZ(short[] seriesZ) {
		this.seriesZ = seriesZ;
	}

	public void setLevelT(short levelT) {
		this.levelT = levelT;
	}

	public void setBufferC(short[] bufferC) {
		this.seriesC = bufferC;
	}

	public void setLevelU(short levelU) {
		this.levelU = levelU;
	}

	public void setGainD(short gainD) {
		this.gainD = gainD;
	}

	public void setLevelV(short levelV) {
		this.levelV = levelV;
	}

	public void setLevelR(short levelR) {
		this.levelR = levelR;
	}

	public void setBufferA(short[] bufferA) {
		this.seriesA = bufferA;
	}

	public int getPhaseD() {
		return phaseD;
	}

	public void setMinM(int minM) {
		this.minM = minM;
	}

	public int getPhaseC() {
		return phaseC;
	}

	public void setIndexK(int indexK) {
		this.indexK = indexK;
	}

	public int getRangeF() {
		return rangeF;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public int getWeightJ() {
		return weightJ;
	}

	public void setLevelP(short levelP) {
		this.levelP = levelP;
	}

	public int getMaxL() {
		return maxL;
	}

	public void setSeriesY(short[] seriesY) {
		this.seriesY = seriesY;
	}

	public int getCounterG() {
		return counterG;
	}

	public void setValueI(int valueI) {
		this.valueI = valueI;
	}

	public int getSamplesH() {
		return samplesH;
	}

	public void setLevelS(short levelS) {
		this.levelS = levelS;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setBufferB(short[] bufferB) {
		this.seriesB = bufferB;
	}

	public short getPeakN() {
		return peakN;
	}

	public short[] getSeriesW() {
		return seriesW;
	}

	public short getPeakO() {
		return peakO;
	}

	public short[] getSeriesX() {
		return seriesX;
	}

 

	public int getStartIndex() {
		return startIndex;
	}

 

	public short getLevelQ() {
		return levelQ;
	}

 

	public short[] getSeriesZ() {
		return seriesZ;
	}

 

	public short getLevelT() {
		return levelT;
	}

 

	public short[] getBufferC() {
		return seriesC;
	}

 

	public short getLevelU() {
		return levelU;
	}

 

	public short getGainD() {
		return gainD;
	}

 

	public short getLevelV() {
		return levelV;
	}

 

	public short getLevelR() {
		return levelR;
	}

 

	public short[] getBufferA() {
		return seriesA;
	}

 

	public int getMinM() {
		return minM;
	}

 

	public int getIndexK() {
		return indexK;
	}

 

	public int getThreshold() {
		return threshold;
	}

 

	public short getLevelP() {
		return levelP;
	}

 

}
