/*
 * Reformats the field after every edit: afterTextChanged pulls the digits out of the text,
 * rebuilds the spaced form with format, writes it back into the Editable, then puts the cursor
 * back after the same digit and updates the button's selected state from the digit count.
 */
package com.fenrotix.uncleserver.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps a phone field as "138 1234 5678" (digits only, at most 11) and marks the code button
 * selected while the field holds a full 11-digit number.
 */
public class PhoneNumberTextWatcher implements TextWatcher {

    private final EditText editText;
    private final TextView button;
    /**
     * Set only around the replace below; that replace fires this watcher again, and the flag makes
     * the nested call return at once.
     */
    private boolean formatting;

    public PhoneNumberTextWatcher(EditText editText, TextView button) {
        this.editText = editText;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // A negative selection end, meaning no cursor, is treated as the end of the text.
        int cursor = editText.getSelectionEnd() < 0 ? text.length() : editText.getSelectionEnd();
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Digits past the eleventh and every other character are dropped, and only kept digits
            // left of the cursor are counted: "138 12" with the cursor at 6 gives 5.
            if (c >= '0' && c <= '9' && digits.length() < 11) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        String formatted = format(digits.toString());
        // Text that is already in shape is left alone, so the cursor is not moved either.
        if (!formatted.equals(text)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            // the cursor stays after the same digit it followed
            int position = 0;
            // Walks the formatted text until as many digits as stood before the cursor are passed;
            // with 5 digits in "138 12" it stops at 6, after the space.
            for (int seen = 0; position < formatted.length() && seen < digitsBeforeCursor; position++) {
                if (formatted.charAt(position) != ' ') {
                    seen++;
                }
            }
            editText.setSelection(position);
        }
        if (button != null) {
            button.setSelected(digits.length() == 11);
        }
    }

    /** "13812345678" gives "138 1234 5678"; shorter input is split the same way. */
    static String format(String digits) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the fourth and the eighth digit, giving groups of 3, 4 and 4.
            if (i == 3 || i == 7) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }
}
