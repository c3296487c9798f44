/*
 * Digit-only text field that keeps its contents in a 2.3.3/4-2 mask of 18 characters. Each
 * insertion triggers the TextWatcher. It strips everything but digits, keeps at most 14, pads them
 * with spaces to 14 and splits them into five groups joined by dots, a slash and a dash. It then
 * places the cursor from the position table, indexed by the edit's start offset. isUpdating stops
 * the watcher from reformatting its own setText, and removals are left as they are.
 */
package com.gallaria.components.visuais;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextCNPJ extends EditText {

    /**
     * Raised before the watcher calls setText, so the nested callback returns at once and lowers
     * it.
     */
    private boolean isUpdating;
    private final KeylistenerNumber keylistenerNumber = new KeylistenerNumber();
    /**
     * Cursor offset after an insertion at each start offset; for example an edit at offset 1 moves
     * the cursor to 3, past the dot at index 2.
     */
    private int [] position = {
        1, 3, 4, 4, 5, 7, 8, 8, 9, 11, 12, 12, 13, 14, 16, 17, 17, 18
    };
    
    public EditTextCNPJ(Context context) {
        super(context);
        initialize();
    }
    
    public EditTextCNPJ(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    public EditTextCNPJ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
    
    private void initialize() {
        this.setKeyListener(keylistenerNumber);
        // Placeholder mask; its separators and spaces vanish in the digit filter on the first
        // insertion.
        this.setText("  .   .   /    -  ");
        this.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String stringAntesMascara = s.toString();
                // count 0 means the edit only deleted, so the text is left unformatted.
                if (isUpdating || count == 0) {
                    isUpdating = false;
                    return;
                }
                String strFilter = stringAntesMascara.replaceAll("[^0-9]*", "");
                if(strFilter.length()>14){
                    strFilter = strFilter.substring(0,14);
                }
                // Example: digits 12345 pad to 14 characters and split into "12", "345", "   ", "
                // " and "  ", giving "12.345.   /    -  ".
                String result = padNumber(strFilter, 14);
                String step1 = result.substring(0, 2);
                String step2 = result.substring(2, 5);
                String step3 = result.substring(5, 8);
                String step4 = result.substring(8, 12);
                String step5 = result.substring(12, 14);
                String StrSaida = step1 + "." + step2 + "." + step3 + "/" + step4 + "-" + step5;
                String strSaida = StrSaida;
                isUpdating = true;
                setText(strSaida);
                // An offset beyond the table's 18 entries throws, and the fallback puts the cursor
                // at the end of the text.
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
     * Pads with trailing spaces up to size; longer input comes back unchanged.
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
     * Limits typed characters to digits and asks for a numeric keyboard without suggestions.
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
