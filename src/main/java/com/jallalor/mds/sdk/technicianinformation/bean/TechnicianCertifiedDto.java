/*
 * Plain holder for an identity-card certification record: the front and back image strings, an
 * overall review state with its description and note, and a separate state and remark for each
 * side. The states use the 0/1/2 scale in the comments, not the -10/10/20 codes of StyleListBean.
 * An int never set reads 0, the same as pending.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

public class TechnicianCertifiedDto {
    private String idCardFront; //身份证正面照
    private String idCardReverse; //反面照
    private int state; //整体审核状态,0-审核中,1-审核成功,2-审核失败
    private String stateDepict; //整体审核状态描述
    private String comment; //整体审核说明

    private int cardReverseState; //反面照审核状态,0-审核中,1-审核成功,2-审核失败
    private int cardFrontState; //正面照审核状态,0-审核中,1-审核成功,2-审核失败
    private String cardReverseComment; //反面照审核备注
    private String cardFrontComment; //正面照审核备注

    /**
     * Returns the string exactly as set; the class does no checking or conversion on any field.
     */
    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardReverse() {
        return idCardReverse;
    }

    public void setIdCardReverse(String idCardReverse) {
        this.idCardReverse = idCardReverse;
    }

    /**
     * Nothing here ties state to cardFrontState or cardReverseState; any rule combining them is up
     * to whoever sets them.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * stateDepict is stored independently of state, so the two can disagree if only one is set.
     */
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
