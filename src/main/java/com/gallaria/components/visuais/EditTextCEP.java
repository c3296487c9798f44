/*
 * Digit-only text field that reformats its contents into five characters, a dash and three
 * characters on every insertion. The TextWatcher strips non-digits, keeps at most 8 digits, pads
 * them with spaces and rebuilds the masked string. It then moves the cursor using the position
 * table, indexed by where the edit began. The isUpdating flag makes the watcher skip the callback
 * caused by its own setText, and edits that only remove characters are not reformatted.
 */
package com.gallaria.components.visuais;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextCEP extends EditText {

    /**
     * Set just before the watcher's own setText, so the nested onTextChanged returns early and
     * clears it.
     */
    private boolean isUpdating;
    private final KeylistenerNumber keylistenerNumber = new KeylistenerNumber();
    /**
     * Cursor offset after an insertion, indexed by the insertion offset; an edit at offset 4 moves
     * the cursor to 6, just past the dash at index 5.
     */
    private int [] position = {
        1, 2, 3, 4, 6, 7, 7, 8, 9
    };
    
    public EditTextCEP(Context context) {
        super(context);
        initialize();
    }
    
    public EditTextCEP(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    public EditTextCEP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
    
    private void initialize() {
        this.setKeyListener(keylistenerNumber);
        // Placeholder mask; the digit filter drops its spaces and dash on the first edit.
        this.setText("    -    ");
        this.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String stringAntesMascara = s.toString();
                // count 0 means characters were only removed, so deletions keep whatever text
                // remains.
                if (isUpdating || count == 0) {
                    isUpdating = false;
                    return;
                }
                String strFilter = stringAntesMascara.replaceAll("[^0-9]*", "");
                if(strFilter.length()>8){
                    strFilter = strFilter.substring(0,8);
                }
                // Example: digits 123 pad to nine characters and split into "123  " and "   ",
                // giving "123  -   ".
                String result = padNumber(strFilter, 9);
                String step1 = result.substring(0, 5);
                String step2 = result.substring(5, 8);
                String StrSaida = step1 + "-" + step2;
                String strSaida = StrSaida;
                isUpdating = true;
                setText(strSaida);
                // Offsets past the table's end throw, and the fallback places the cursor at the
                // end of the text.
                try{
                    setSelection(position[start]);
                }catch(Exception ex){
                    try{
                            setSelection(strSaida.length());   
                    }catch(Exception ex2){};
                }
              
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }
    
    /**
     * Appends spaces until size is reached; a string already that long or longer is returned
     * unchanged.
     */
    protected String padNumber(String gitNumber, int size) {
        String out = new String(gitNumber);
        int count = size - gitNumber.length();
        for (int i = 0; i < count; i++) {
            out += " ";
        }
        return out;
    }
    
    /**
     * Accepts only the ten digits and requests a numeric keyboard without suggestions.
     */
    private class KeylistenerNumber extends NumberKeyListener {
        
        @Override
        protected char[] getAcceptedChars() {
            return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9' };
        }
        
        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
    }
}
