/*
 * Data holder for a certification record. It covers three document parts (business licence,
 * identity card front and identity card reverse), each paired with an int state and a text
 * comment. It also holds an overall int state, that state's text description and an overall
 * comment. It has no logic, only accessors.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

public class BusinessCertifiedDto  {

    /**
     * Each part is a triple of a String for the document, an int state and a String comment;
     * businessComment goes with businessLicense and businessState, and the two card parts follow
     * the same pattern.
     */
    private String businessComment;
    private String businessLicense;
    /**
     * The int state fields read 0 when never set, so 0 is also what a missing value looks like; no
     * constants here give the state codes any meaning.
     */
    private int businessState;
    private String cardFrontComment;
    private int cardFrontState;
    private String cardReverseComment;
    private int cardReverseState;
    private String comment;
    private String idCardFront;
    private String idCardReverse;
    /**
     * state and stateDepict form the overall pair, separate from the three per-part states;
     * nothing in this class keeps them consistent with each other.
     */
    private int state;
    private String stateDepict;

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getIdCardReverse() {
        return idCardReverse;
    }

    public void setIdCardReverse(String idCardReverse) {
        this.idCardReverse = idCardReverse;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateDepict() {
        return stateDepict;
    }

    public void setStateDepict(String stateDepict) {
        this.stateDepict = stateDepict;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getBusinessState() {
        return businessState;
    }

    public void setBusinessState(int businessState) {
        this.businessState = businessState;
    }

    public int getCardReverseState() {
        return cardReverseState;
    }

    public void setCardReverseState(int cardReverseState) {
        this.cardReverseState = cardReverseState;
    }

    public int getCardFrontState() {
        return cardFrontState;
    }

    public void setCardFrontState(int cardFrontState) {
        this.cardFrontState = cardFrontState;
    }

    public String getBusinessComment() {
        return businessComment;
    }

    public void setBusinessComment(String businessComment) {
        this.businessComment = businessComment;
    }

    public String getCardReverseComment() {
        return cardReverseComment;
    }

    public void setCardReverseComment(String cardReverseComment) {
        this.cardReverseComment = cardReverseComment;
    }

    public String getCardFrontComment() {
        return cardFrontComment;
    }

    public void setCardFrontComment(String cardFrontComment) {
        this.cardFrontComment = cardFrontComment;
    }
}
