// A stand-in for cn.baymax.android.keyboard.NumberKeyboard (number keyboard library), written from
// the project's callers: a number key layout that types into the EditText it is given.
package cn.baymax.android.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.widget.EditText;

import java.util.Map;
import java.util.WeakHashMap;

public class NumberKeyboard extends Keyboard {

    public interface ActionClickListener {
        void onActionDone(CharSequence text);

        void onActionHide(CharSequence text);
    }

    /** The keyboard made last for each screen; a KeyboardManager of that screen shows it. */
    private static final Map<Context, NumberKeyboard> LATEST = new WeakHashMap<>();

    private EditText editText;
    private ActionClickListener actionClickListener;

    public NumberKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        LATEST.put(context, this);
    }

    static NumberKeyboard latest(Context context) {
        return LATEST.get(context);
    }

    public void setActionDoneClickListener(ActionClickListener listener) {
        actionClickListener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /** Types a key into the EditText: a digit or point at the cursor, delete, hide or done. */
    void onKey(int code) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (code == KEYCODE_DELETE) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (code == KEYCODE_DONE) {
            if (actionClickListener != null) {
                actionClickListener.onActionDone(text);
            }
        } else if (code == KEYCODE_CANCEL) {
            if (actionClickListener != null) {
                actionClickListener.onActionHide(text);
            }
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) code));
        }
    }
}
