/*
 * Numeric keyboard manager that checks the bound EditText's text against a min/max range each time
 * the keyboard hides. bind stores a NumLimitConfig on the field under the R.id.limit tag and makes
 * a click on the field open this keyboard. hideSoftKeyboard later reads that tag back, clears a
 * value that is out of range or not a number, and trims a trailing decimal point. The done key and
 * the hide key both call the overridden hideSoftKeyboard, so the check runs whichever key closes
 * the keyboard.
 */
package com.jallalor.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.baymax.android.keyboard.KeyboardManager;
import cn.baymax.android.keyboard.NumberKeyboard;
import cn.baymax.android.keyboard.R;

import java.math.BigDecimal;

public class NumberLimitKeyBoard extends KeyboardManager {
    private NumberKeyboard keyboard;

    public NumberLimitKeyBoard(Context context) {
        super(context);
        initKeyBoard(context);
    }

    public NumberLimitKeyBoard(Context context, ViewGroup baseKeyboardView) {
        super(context, baseKeyboardView);
        initKeyBoard(context);
    }

    private void initKeyBoard(Context context) {
        // Built only after the superclass constructor has finished, so the keyboard field is set
        // from here on.
        keyboard = new NumberKeyboard(context, R.xml.keyboardnumber);
        keyboard.setActionDoneClickListener(new NumberKeyboard.ActionClickListener() {

            @Override
            public void onActionDone(CharSequence text) {
                hideSoftKeyboard();
            }

            @Override
            public void onActionHide(CharSequence text) {
                hideSoftKeyboard();
            }
        });
    }

    // 隐藏键盘后校验输入是否在绑定的范围内
    @Override
    public void hideSoftKeyboard() {
        super.hideSoftKeyboard();
        EditText editText = keyboard.getEditText();
        if (editText != null) {
            NumLimitConfig numLimitConfig = (NumLimitConfig) editText.getTag(R.id.limit);
            if (numLimitConfig != null) {
                String edit = editText.getText().toString();
                BigDecimal min = numLimitConfig.getMin();
                BigDecimal max = numLimitConfig.getMax();
                int decimal = numLimitConfig.getDecimalDigit();
                BigDecimal editB;
                try {
                    editB = new BigDecimal(edit);
                } catch (NumberFormatException e) {
                    // 空或非法数字按超出范围处理
                    editB = null;
                }
                // The range is inclusive at both ends. Empty text, a lone "-" or any other text
                // BigDecimal rejects also clears the field. For example, with min 0 and max 100,
                // "150" is cleared while "100" stays.
                if (editB == null || editB.compareTo(min) < 0 || editB.compareTo(max) > 0) {
                    editText.setText("");
                } else {
                    // BigDecimal accepts a trailing point, so "12." passes the range check above.
                    // The point is cut here, which leaves "12" with the cursor at position 2.
                    if (edit.endsWith(".")) {
                        String str = edit.subSequence(0, edit.lastIndexOf(".")).toString();
                        editText.setText(str);
                        int len = str.length();
                        editText.setSelection(len);
                    }
                }
            }

        }
        // Detaches the field after every hide, whether or not the field had a limit tag.
        keyboard.setEditText(null);
    }

    /**
     * 绑定范围
     */
    public void bind(EditText edit, BigDecimal min, BigDecimal max, int decimalDigit) {
        bind(edit, new NumLimitConfig(min, max, decimalDigit));
    }

    /**
     * 绑定EditText
     */
    public void bind(final EditText edit, NumLimitConfig config) {
        // The tag key must match the one hideSoftKeyboard reads back; a field bound without this
        // tag is never range-checked.
        edit.setTag(R.id.limit, config);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftKeyboard(edit);
            }
        });
    }
}
