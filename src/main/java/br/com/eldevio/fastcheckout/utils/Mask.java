/*
 * Builds input masks for EditText fields: in a pattern, '#' takes one typed character and every
 * other character is a separator that is inserted literally. unmask strips the separator
 * characters. The watcher from insert strips the current text, rebuilds it against the pattern,
 * writes it back, and uses a flag so that the callback caused by its own setText does not format
 * the text again.
 */
package br.com.eldevio.fastcheckout.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class Mask {

    /**
     * Removes '.', '-', '/', '(', ')', ' ' and ':', so "12/03 10:30" becomes "12031030".
     */
    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "").replaceAll("[ ]", "").replaceAll("[:]", "");
    }

    /**
     * Adiciona mascara em um EditText, exemplo: mask = "##/##/#### ##:##:##" no campo vai ficar desta forma "00/00/0000 00:00:00"
     *
     * @param mask mascara, onde '#' representa um caractere digitado
     * @param ediTxt campo que recebe a mascara
     */
    public static TextWatcher insert(final String mask, final EditText ediTxt) {
        return new TextWatcher() {
            // Set just before setText, so the callback that setText triggers only records the
            // stripped text in old and returns.
            boolean isUpdating;
            String old = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = Mask.unmask(s.toString());
                String mascara = "";
                if(isUpdating){
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // Separators are added only while the text grows compared with old. With mask
                    // "##/##" and old "12", typing "3" gives "12/3". Deleting from "12/3" leaves
                    // str "12", and the '/' step then reads str.charAt(2), which fails, so the
                    // result is "12".
                    if(m != '#' && str.length() > old.length()){
                        mascara += m;
                        continue;
                    }
                    try{
                        mascara += str.charAt(i);
                    }catch(Exception e){
                        // When the typed characters run out, the loop ends, and characters beyond
                        // the pattern's length are dropped.
                        break;
                    }
                    i++;
                }

                isUpdating = true;
                ediTxt.setText(mascara);
                // Moves the cursor to the end, because replacing the whole text would otherwise
                // move it.
                ediTxt.setSelection(mascara.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
    }
}
