// A stand-in for cn.baymax.android.keyboard.KeyboardManager (number keyboard library), written
// from the project's callers: shows the screen's NumberKeyboard in place of the system keyboard.
package cn.baymax.android.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class KeyboardManager {

    private final Context context;
    private final ViewGroup container;
    private KeyboardView keyboardView;
    private NumberKeyboard shown;

    public KeyboardManager(Context context) {
        this(context, null);
    }

    /** The keyboard is shown in the given view, or at the bottom of the activity's content. */
    public KeyboardManager(Context context, ViewGroup baseKeyboardView) {
        this.context = context;
        if (baseKeyboardView == null && context instanceof Activity) {
            baseKeyboardView = ((Activity) context).findViewById(android.R.id.content);
        }
        this.container = baseKeyboardView;
    }

    private KeyboardView keyboardView() {
        if (keyboardView == null && container != null) {
            keyboardView = new KeyboardView(context, null);
            keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
                @Override
                public void onKey(int primaryCode, int[] keyCodes) {
                    if (shown != null) {
                        shown.onKey(primaryCode);
                    }
                }

                @Override
                public void onPress(int primaryCode) {
                }

                @Override
                public void onRelease(int primaryCode) {
                }

                @Override
                public void onText(CharSequence text) {
                }

                @Override
                public void swipeLeft() {
                }

                @Override
                public void swipeRight() {
                }

                @Override
                public void swipeDown() {
                }

                @Override
                public void swipeUp() {
                }
            });
            ViewGroup.LayoutParams params = container instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(keyboardView, params);
        }
        return keyboardView;
    }

    /** Hides the system keyboard and shows the number keyboard typing into the EditText. */
    public void showSoftKeyboard(EditText editText) {
        NumberKeyboard keyboard = NumberKeyboard.latest(context);
        KeyboardView view = keyboardView();
        if (keyboard == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.requestFocus();
        keyboard.setEditText(editText);
        shown = keyboard;
        view.setKeyboard(keyboard);
        view.setVisibility(View.VISIBLE);
    }

    public void hideSoftKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }
}
