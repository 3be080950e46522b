/*
 * Holds 26 lists of CityList, named cityListA through cityListZ, each behind its own getter and
 * setter with no link between them. The class does not extend BaseResult, so it carries no code or
 * message. A list that was never set stays null rather than empty, so a reader should expect null
 * for any letter that was not filled. Splitting the field declarations between the top and the
 * bottom of the class has no effect on behavior.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.CityList;

import java.util.List;

public class CityResult {

    /**
     * Declared apart from cityListB through cityListZ, which sit at the end of the class; Java
     * field order does not change how the accessors behave, so a new field may go in either place.
     */
    private List<CityList> cityListA;


    /**
     * Each getter returns the stored list reference itself, so adding to the returned list changes
     * what this object holds.
     */
    public List<CityList> getCityListA() {
        return cityListA;
    }

    /**
     * Each setter stores the caller's list with no copy and no null check; passing null clears
     * that letter's entry, and later changes to the caller's list show through the getter.
     */
    public void setCityListA(List<CityList> cityListA) {
        this.cityListA = cityListA;
    }

    /**
     * The pairs for B through Z repeat the A pattern exactly, so a change to one pair has to be
     * repeated in the other 25 to keep them alike.
     */
    public List<CityList> getCityListB() {
        return cityListB;
    }

    public void setCityListB(List<CityList> cityListB) {
        this.cityListB = cityListB;
    }

    public List<CityList> getCityListC() {
        return cityListC;
    }

    public void setCityListC(List<CityList> cityListC) {
        this.cityListC = cityListC;
    }

    public List<CityList> getCityListD() {
        return cityListD;
    }

    public void setCityListD(List<CityList> cityListD) {
        this.cityListD = cityListD;
    }

    public List<CityList> getCityListE() {
        return cityListE;
    }

    public void setCityListE(List<CityList> cityListE) {
        this.cityListE = cityListE;
    }

    public List<CityList> getCityListF() {
        return cityListF;
    }

    public void setCityListF(List<CityList> cityListF) {
        this.cityListF = cityListF;
    }

    public List<CityList> getCityListG() {
        return cityListG;
    }

    public void setCityListG(List<CityList> cityListG) {
        this.cityListG = cityListG;
    }

    public List<CityList> getCityListH() {
        return cityListH;
    }

    public void setCityListH(List<CityList> cityListH) {
        this.cityListH = cityListH;
    }

    public List<CityList> getCityListI() {
        return cityListI;
    }

    public void setCityListI(List<CityList> cityListI) {
        this.cityListI = cityListI;
    }

    public List<CityList> getCityListJ() {
        return cityListJ;
    }

    public void setCityListJ(List<CityList> cityListJ) {
        this.cityListJ = cityListJ;
    }

    public List<CityList> getCityListK() {
        return cityListK;
    }

    public void setCityListK(List<CityList> cityListK) {
        this.cityListK = cityListK;
    }

    public List<CityList> getCityListL() {
        return cityListL;
    }

    public void setCityListL(List<CityList> cityListL) {
        this.cityListL = cityListL;
    }

    public List<CityList> getCityListM() {
        return cityListM;
    }

    public void setCityListM(List<CityList> cityListM) {
        this.cityListM = cityListM;
    }

    public List<CityList> getCityListN() {
        return cityListN;
    }

    public void setCityListN(List<CityList> cityListN) {
        this.cityListN = cityListN;
    }

    public List<CityList> getCityListO() {
        return cityListO;
    }

    public void setCityListO(List<CityList> cityListO) {
        this.cityListO = cityListO;
    }

    public List<CityList> getCityListP() {
        return cityListP;
    }

    public void setCityListP(List<CityList> cityListP) {
        this.cityListP = cityListP;
    }

    public List<CityList> getCityListQ() {
        return cityListQ;
    }

    public void setCityListQ(List<CityList> cityListQ) {
        this.cityListQ = cityListQ;
    }

    public List<CityList> getCityListR() {
        return cityListR;
    }

    public void setCityListR(List<CityList> cityListR) {
        this.cityListR = cityListR;
    }

    public List<CityList> getCityListS() {
        return cityListS;
    }

    public void setCityListS(List<CityList> cityListS) {
        this.cityListS = cityListS;
    }

    public List<CityList> getCityListT() {
        return cityListT;
    }

    public void setCityListT(List<CityList> cityListT) {
        this.cityListT = cityListT;
    }

    public List<CityList> getCityListU() {
        return cityListU;
    }

    public void setCityListU(List<CityList> cityListU) {
        this.cityListU = cityListU;
    }

    public List<CityList> getCityListV() {
        return cityListV;
    }

    public void setCityListV(List<CityList> cityListV) {
        this.cityListV = cityListV;
    }

    public List<CityList> getCityListW() {
        return cityListW;
    }

    public void setCityListW(List<CityList> cityListW) {
        this.cityListW = cityListW;
    }

    public List<CityList> getCityListX() {
        return cityListX;
    }

    public void setCityListX(List<CityList> cityListX) {
        this.cityListX = cityListX;
    }

    public List<CityList> getCityListY() {
        return cityListY;
    }

    public void setCityListY(List<CityList> cityListY) {
        this.cityListY = cityListY;
    }

    public List<CityList> getCityListZ() {
        return cityListZ;
    }

    public void setCityListZ(List<CityList> cityListZ) {
        this.cityListZ = cityListZ;
    }

    /**
     * Declarations for B through Z. Each has exactly one getter and one setter above, and no map
     * or array lets code loop over the letters, so callers must name every accessor they need.
     */
    private List<CityList> cityListB;
    private List<CityList> cityListC;
    private List<CityList> cityListD;
    private List<CityList> cityListE;
    private List<CityList> cityListF;
    private List<CityList> cityListG;
    private List<CityList> cityListH;
    private List<CityList> cityListI;
    private List<CityList> cityListJ;
    private List<CityList> cityListK;
    private List<CityList> cityListL;
    private List<CityList> cityListM;
    private List<CityList> cityListN;
    private List<CityList> cityListO;
    private List<CityList> cityListP;
    private List<CityList> cityListQ;
    private List<CityList> cityListR;
    private List<CityList> cityListS;
    private List<CityList> cityListT;
    private List<CityList> cityListU;
    private List<CityList> cityListV;
    private List<CityList> cityListW;
    private List<CityList> cityListX;
    private List<CityList> cityListY;
    private List<CityList> cityListZ;

}
