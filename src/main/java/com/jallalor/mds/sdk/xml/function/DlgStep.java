/*
 * Shows a dialog described by the step's fields and, for some dialog types, turns the user's
 * answer into a jump code. process posts a show-dialog message, then reads one reply from the
 * return queue. Types 1, 6 and 7 accept a reply only if its type and label match this step, while
 * type 3 accepts any reply. The returned code, from 0 to 5, tells the caller which branch the user
 * chose.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIMessage;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

import java.util.Vector;

public class DlgStep extends StepInfo implements FunctionStep {
    /**
     * Sets both the dialog type sent to the UI and the reply case that process runs. Values other
     * than 1, 2, 3, 6 and 7 return 0 right after posting.
     */
    private int nDlgType; // 对话框类型
    private String strCaption = ""; // 标题
    private String strNote = ""; // 提示信息
    private String strYesJump = ""; // 是跳转标签
    private String strNoJump = ""; // 否跳转标签
    private String strNoteAlign = ""; //显示信息的对齐方式
    private String strNoBtnCaption = ""; //"否"按钮的名称
    private String strYesBtnCaption = ""; //"是"按钮的名称
    private String strIsShowOkBtn = ""; //是否显示”OK“按钮
    private String strClickOkBtnGoStep = ""; //点击”OK“跳转的标签
    /**
     * Kept as text and sent as-is in the vector; its setter trims it.
     */
    private String strTimes = ""; // 停留秒数

    /**
     * 设置类型
     * @param nlType 类型
     */
    public void setDlgType(int nlType) {
        nDlgType = nlType;
    }

    /**
     * 获取类型
     * @return 类型
     */
    public int getDlgType() {
        return nDlgType;
    }

    /**
     * 设置标题
     * @param str 标题
     */
    public void setCaption(String str) {
        strCaption = str != null ? str.trim() : str;
    }

    /**
     * 获取标题
     * @return 标题
     */
    public String getCaption() {
        return strCaption;
    }

    /**
     * 设置提示所信息
     * @param str 提示所信息
     */
    public void setNote(String str) {
        // Stored untrimmed, unlike the caption and jump labels, so leading or trailing spaces
        // reach the dialog.
        strNote = str;
    }

    /**
     * 获取提示信息
     * @return 提示信息
     */
    public String getNote() {
        return strNote;
    }

    /**
     * 设置"是"跳转的标签
     * @param str "是"跳转的标签
     */
    public void setYesJump(String str) {
        // Surrounding whitespace is trimmed; null is stored as null and passed on in the vector.
        strYesJump = str != null ? str.trim() : str;
    }

    /**
     * 获取"是"跳转的标签
     * @return "是"跳转的标签
     */
    public String getYesJump() {
        return strYesJump;
    }

    /**
     * 设置"否"跳转的标签
     * @param str "否"跳转的标签
     */
    public void setNoJump(String str) {
        strNoJump = str != null ? str.trim() : str;
    }

    /**
     * 获取"否"跳转的标签
     * @return "否"跳转的标签
     */
    public String getNoJump() {
        return strNoJump;
    }

    @Override
    public int process(Handler _timerHandle, final UIReturnDataQueue _uiReturnDataQueue, Context context) {
        UIShowData uiShowData = new UIShowData();
        Vector<String> vecStr = new Vector<String>();

        uiShowData.setType(nDlgType);
        uiShowData.setLabel(strLabel);

        // Ten strings go in a fixed order with no keys, so each entry is identified only by its
        // position. Adding or reordering entries shifts every later slot.
        vecStr.add(strNote);
        vecStr.add(strCaption);
        vecStr.add(strYesJump);
        vecStr.add(strNoJump);

        vecStr.add(strYesBtnCaption);
        vecStr.add(strNoBtnCaption);
        vecStr.add(strNoteAlign);
        vecStr.add(strTimes);
        vecStr.add(strIsShowOkBtn);

        vecStr.add(strClickOkBtnGoStep);

        // Every dialog from this step is tagged msg_tip, whatever its type.
        uiShowData.setScanDialogType("msg_tip");
        uiShowData.setVectorValue(vecStr);

        Message msg = Message.obtain();
        msg.what = UIMessage.UM_SHOW_DLG_MSG;
        msg.obj = uiShowData;

        _timerHandle.sendMessage(msg);

        // Each case takes exactly one reply from the queue. A reply that is null or fails the
        // checks leads to a return of 0, and a non-matching reply is consumed without being put
        // back.
        switch (nDlgType) {
            case 1: {
                UIReturnData getData = _uiReturnDataQueue.get();

                if (getData == null) {
                    break;
                }

                // Example: a step labelled A of type 1 that receives type 1, label A and first
                // value YES returns 1, and NO returns 2. Any other first value, or an empty
                // vector, returns 0.
                if (nDlgType == getData.getType() && strLabel.equals(getData.getLabel())) {
                    if (getData.getVectorValue().size() > 0) {
                        String strTemp = getData.getVectorValue().get(0);
                        
                        if (strTemp.equals("YES")) {
                            return 1;
                        } else if (strTemp.equals("NO")) {
                            return 2;
                        }
                    }
                } else {
                    break;
                }

            }
            break;

            case 2: {
                UIReturnData getData = _uiReturnDataQueue.get();

                if (getData == null) {
                    break;
                }
                
                if (nDlgType == getData.getType() && strLabel.equals(getData.getLabel())) {
                    if (getData.getVectorValue().size() > 0) {
                        String strTemp = getData.getVectorValue().get(0);
                        
                        // Type 2 looks for an OK reply but returns 0 whatever the reply is.
                        if (strTemp.equals("OK")) {

                        }
                    }

                } else {
                    break;
                }
            }
            break;

            case 3: {
                UIReturnData getData = _uiReturnDataQueue.get();

                if (getData == null) {
                    break;
                }
                
                // Type 3 checks neither the reply type nor its label, so the first queued reply is
                // taken as the answer: OK gives 3 and CANCEL gives 4.
                if (getData.getVectorValue().size() > 0) {
                    String strTemp = getData.getVectorValue().get(0);
                    
                    if (strTemp.equals("OK")) {

                        return 3;
                    } else if (strTemp.equals("CANCEL")) {

                        return 4;
                    }
                }

            }
            break;

            case 6: {
                UIReturnData getData = _uiReturnDataQueue.get();

                if (getData == null) {
                    break;
                }
                
                if (nDlgType == getData.getType() && strLabel.equals(getData.getLabel())) {
                    if (getData.getVectorValue().size() > 0) {
                        String strTemp = getData.getVectorValue().get(0);
                        
                        // Uses the same mapping as type 1: YES gives 1 and NO gives 2.
                        if (strTemp.equals("YES")) {
                            return 1;
                        } else if (strTemp.equals("NO")) {
                            return 2;
                        }
                    }
                } else {
                    break;
                }

            }
            break;

            case 7: {
                UIReturnData getData = _uiReturnDataQueue.get();

                if (getData == null) {
                    break;
                }
                
                if (nDlgType == getData.getType() && strLabel.equals(getData.getLabel())) {
                    if (getData.getVectorValue().size() > 0) {
                        String strTemp = getData.getVectorValue().get(0);
                        
                        if (strTemp.equals("YES")) {
                            return 1;
                        } else if (strTemp.equals("NO")) {
                            // Type 7 differs from type 1 only in its negative answer, which
                            // returns 5 instead of 2.
                            return 5;
                        }
                    }
                } else {
                    break;
                }

            }
            break;

            default:
                break;

        }

        return 0;
    }


    /**
     * 获取提示信息的对齐方式
     * @return 提示信息的对齐方式
     */
    public String getStrNoteAlign() {
        return strNoteAlign;
    }

    /**
     * 设置提示信息的对齐方式
     * @param strNoteAlign 提示信息的对齐方式
     */
    public void setStrNoteAlign(String strNoteAlign) {
        // Null or empty becomes "center". Once this setter has run, the alignment slot sent by
        // process is never empty; before that it holds the "" default.
        if (strNoteAlign != null
                && !strNoteAlign.isEmpty()) {
            this.strNoteAlign = strNoteAlign;
        } else {
            this.strNoteAlign = new String("center");
        }
    }

    /**
     * 获取"否"按钮的名称
     *
     * @return "否"按钮的名称
     */
    public String getStrNoBtnCaption() {
        return strNoBtnCaption;
    }

    /**
     * 设置"否"按钮的名称
     *
     * @param strNoBtnCaption "否"按钮的名称
     */
    public void setStrNoBtnCaption(String strNoBtnCaption) {
        this.strNoBtnCaption = strNoBtnCaption != null ? strNoBtnCaption.trim() : strNoBtnCaption;
    }

    /**
     * 获取"是"按钮的名称
     *
     * @return "是"按钮的名称
     */
    public String getStrYesBtnCaption() {
        return strYesBtnCaption;
    }

    /**
     * 设置"是"按钮名称
     *
     * @param strYesBtnCaption "是"按钮名称
     */
    public void setStrYesBtnCaption(String strYesBtnCaption) {
        this.strYesBtnCaption = strYesBtnCaption != null ? strYesBtnCaption.trim() : strYesBtnCaption;
    }

    /**
     * 获取停留时间
     * @return 停留时间
     */
    public String getTimes() {
        return strTimes;
    }

    /**
     * 设置停留时间
     * @param times 停留时间
     */
    public void setTimes(String times) {
        strTimes = times != null ? times.trim() : times;
    }

    /**
     * 获取是否显示OK按钮
     * @return true or false
     */
    public String getIsShowOkBtn() {
        return strIsShowOkBtn;
    }

    /**
     * 设置是否显示OK按钮
     * @param strIsShowOkBtn 是否显示OK按钮(true or false)
     */
    public void setIsShowOkBtn(String strIsShowOkBtn) {
        if (strIsShowOkBtn != null
                && !strIsShowOkBtn.isEmpty()) {
            // Stored upper-cased, so "true" becomes "TRUE"; null or empty becomes "FALSE".
            this.strIsShowOkBtn = strIsShowOkBtn.toUpperCase();
        } else {
            this.strIsShowOkBtn = new String("FALSE");
        }
    }

    /**
     * 获取点击OK按钮后跳转的标签
     * @return 点击OK按钮后跳转的标签
     */
    public String getClickOkBtnGoStep() {
        return strClickOkBtnGoStep;
    }

    /**
     * 设置点击OK按钮后跳转的标签
     * @param strClickOkBtnGoStep 点击OK按钮后跳转的标签
     */
    public void setClickOkBtnGoStep(String strClickOkBtnGoStep) {
        // Stored without trimming, unlike the yes and no jump labels.
        this.strClickOkBtnGoStep = strClickOkBtnGoStep;
    }
}
