/*
 * Phone-number EditText that watches its own text, inserts spaces after an international prefix
 * and its country code, and reports the code through OnCountryListener. Each edit first passes
 * onTextChanged, which records whether the text shrank. Then afterTextChanged skips self-made
 * changes and unchanged leading characters and sends international input to setNumber. setNumber
 * splits the number with PhoneNumUtils.extractNumFabric and inserts the missing spaces. The
 * isInitiativeUpdate flag is set before the class changes its own text, so the callback that
 * change fires returns at once.
 */
package com.calriza.l22callsip.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calriza.l22callsip.bean.NumFabricBean;
import com.calriza.l22callsip.utils.LogUtils;
import com.calriza.l22callsip.utils.PhoneNumUtils;

@SuppressLint("AppCompatCustomView")
public class NumFormatEditText extends EditText implements TextWatcher {

    private static final String TAG = NumFormatEditText.class.getSimpleName();
    //主动更新
    private boolean isInitiativeUpdate = false;
    private OnCountryListener countryListener;
    private boolean isDelete = false;
    /**
     * First six characters of the text, used to skip reformatting while the start of the number
     * stays the same.
     */
    private String topSix;


    public void setCountryListener(OnCountryListener countryListener) {
        this.countryListener = countryListener;
    }

    public NumFormatEditText(Context context) {
        super(context);
        init();
    }

    public NumFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumFormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        // The view watches itself, so its own setText and insert calls come back through
        // afterTextChanged.
        addTextChangedListener(this);
        setSelection(getText().length());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.d(TAG, "CHANGE s = " + s + "  start = " + start + "  before = " + before + "  count = " + count);
        //如果处于要删除的状态
        isDelete = before > count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        //如果是主动更新的则不需要进行处理
        if (isInitiativeUpdate) {
            isInitiativeUpdate = false;
            return;
        }

        // 判手机号
        String strNum = s.toString();

        if (TextUtils.isEmpty(strNum)) {
            topSix = null;
            return;
        }

        // Once the text is longer than six characters, it is reconsidered only when those six
        // change; for example, "0086 13" to "0086 138" keeps "0086 1" and returns. Shorter texts
        // always go on.
        if (strNum.length() > 6) {
            String top = strNum.substring(0, 6);
            if (top.equals(topSix)) {
                return;
            } else {
                topSix = strNum.substring(0, 6);
            }
        }

        // Only text that PhoneNumUtils.readyInputCode accepts goes on to be formatted.
        if (!PhoneNumUtils.readyInputCode(strNum)) {
            return;
        }
        setNumber(strNum);
    }

    /**
     * 主动更新号码，更新号码的时候不会触发响应{@link NumFormatEditText#afterTextChanged(Editable)}
     *
     * @param numStr
     */
    public void updateNumber(String numStr) {
        // The flag is raised first, so the afterTextChanged fired by setText below skips
        // formatting.
        isInitiativeUpdate = true;
        String numText = numStr;
        // 判手机号
        String strNum = numStr;
        if (PhoneNumUtils.readyInputCode(strNum)) {
            NumFabricBean fabric = PhoneNumUtils.extractNumFabric(strNum);
            if (fabric == null) return;

            if (TextUtils.isEmpty(fabric.getPrefix()) || TextUtils.isEmpty(fabric.getCode())) {
                // 没有前缀或国家代码时原样显示
            } else {
                // 按 前缀 + 国家代码 + 空格 + 号码 重新拼接
                if (fabric.getPrefix().equals("+")) {
                    // For example, prefix "+", code "86" and number "13800" rebuild as "+86
                    // 13800", and prefix "00" gives "00 86 13800".
                    numText = "+";
                } else if (fabric.getPrefix().equals("00")) {
                    numText = "00 ";
                }
                numText += fabric.getCode();
                numText += " ";
                numText += fabric.getNumber();
                if (countryListener != null) {
                    countryListener.onCountry(fabric.getCode());
                }
            }
        }
        setText(numText);
    }

    public void setNumber(String strNum) {
        //如果处于删除状态的话，不需要做任何处理，直接忽略此次View会回调

        if (isDelete) {
            // Deletions are left as typed, so a user can erase an inserted space without it coming
            // straight back.
            isDelete = false;
            return;
        }

        if (PhoneNumUtils.readyInputCode(strNum)) {
            //说明当前输入的是国际号码
            NumFabricBean fabric = PhoneNumUtils.extractNumFabric(strNum);
            if (fabric == null) return;
            LogUtils.d(TAG, "fabric = " + fabric.toString());
            // 给edittext设置文字首先会再触发一次这里，主动更新flag为true，在那里将其设置为false
            isInitiativeUpdate = true;

            if (TextUtils.isEmpty(fabric.getPrefix()) || TextUtils.isEmpty(fabric.getCode())) {
                // 没有前缀或国家代码时不插入空格
            } else {
                int cursorPosition = getSelectionStart();
                LogUtils.d(TAG, "cursorPosition = " + cursorPosition);
                LogUtils.d(TAG, "edit length = " + getText().length());
                if (fabric.getPrefix().equals("00")) {
                    // 判断是否有空格，在prefix之后有一个空格
                    int prefixEndIndex = 2;
                    // End of the first occurrence of the code; for "008613800" with code "86",
                    // indexOf gives 2, so codeEndIndex is 4.
                    int codeEndIndex = strNum.indexOf(fabric.getCode()) + fabric.getCode().length();
                    LogUtils.d(TAG, "prefixEndIndex = " + prefixEndIndex);
                    LogUtils.d(TAG, "codeEndIndex " + codeEndIndex);
                    boolean hasPreCodeSpace = false;
                    boolean codeEndsText = false;
                    boolean hasCodeEndSpace = false;

                    String preCodeStr = strNum.substring(prefixEndIndex, prefixEndIndex + 1);
                    if (preCodeStr.equals(" ")) {
                        hasPreCodeSpace = true;
                    }

                    if (codeEndIndex == strNum.length()) {
                        codeEndsText = true;
                    }

                    if (!codeEndsText) {
                        String codeEndStr = strNum.substring(codeEndIndex, codeEndIndex + 1);
                        if (codeEndStr.equals(" ")) {
                            hasCodeEndSpace = true;
                        }
                    }

                    // 匹配中间空格
                    if (!hasPreCodeSpace && (codeEndsText || !hasCodeEndSpace)) {
                        // Tracing "008613800": a space goes in at 2, giving "00 8613800". The code
                        // has shifted right by one, so the second space goes in at 4 + 1, giving
                        // "00 86 13800".
                        getText().insert(prefixEndIndex, " ").insert(codeEndIndex + 1, " ");
                    } else if (hasPreCodeSpace && (codeEndsText || !hasCodeEndSpace)) {
                        // The prefix already has its space, so only the space after the code is
                        // added; when both spaces exist, nothing is inserted.
                        getText().insert(codeEndIndex, " ");
                    } else if (!hasPreCodeSpace && hasCodeEndSpace) {
                        getText().insert(prefixEndIndex, " ");
                    }

                    if (countryListener != null) {
                        countryListener.onCountry(fabric.getCode());
                    }
                } else if (fabric.getPrefix().equals("+")) {
                    // For "+8613800" with code "86", the code ends at 3, and the insert gives "+86
                    // 13800"; a bare "+86" becomes "+86 " with a trailing space.
                    int codeEndIndex = strNum.indexOf(fabric.getCode()) + fabric.getCode().length();
                    boolean codeEndsText = false;
                    boolean hasCodeEndSpace = false;
                    if (codeEndIndex == strNum.length()) {
                        codeEndsText = true;
                    }

                    if (!codeEndsText) {
                        String codeEndStr = strNum.substring(codeEndIndex, codeEndIndex + 1);
                        if (codeEndStr.equals(" ")) {
                            hasCodeEndSpace = true;
                        }
                    }
                    // 匹配后面的空格
                    if (codeEndsText || !hasCodeEndSpace) {
                        getText().insert(codeEndIndex, " ");
                    }

                    if (countryListener != null) {
                        countryListener.onCountry(fabric.getCode());
                    }
                }
            }
            // Cleared when no insert used it up, so the user's next edit is formatted.
            isInitiativeUpdate = false;
        } else {
            // 给edittext设置文字首先会再触发一次这里，主动更新flag为true，在那里将其设置成false
            isInitiativeUpdate = true;
            // Text that readyInputCode does not accept is set back as it is, with the flag raised
            // so the callback it fires is skipped.
            setText(strNum);
        }
    }

    /**
     * 没有前缀时在开头插入国家代码
     *
     * @param code
     */
    public void replaceCode(String code) {
        String strNum = getText().toString();
        // Numbers that already start with "+" or "00" keep their prefix; others get "+" and the
        // code at the front.
        if (strNum.startsWith("+") || strNum.startsWith("00")) {
            return;
        }
        // This insert is an ordinary edit, so it passes through afterTextChanged and may be
        // formatted there.
        getText().insert(0, "+" + code);
    }

    public void enter(String text) {
        // Appends at the end of the text whatever the cursor position is.
        getText().append(text);
    }

    public void delete() {
        int selectionIndex = getSelectionStart();
        LogUtils.d(TAG, "当前位置 = " + selectionIndex);
        // Removes the character before the cursor and does nothing at position 0; the shrink sets
        // isDelete, so no spaces are re-added.
        if (selectionIndex <= 0) return;
        getText().delete(selectionIndex - 1, selectionIndex);
    }

    public void clear() {
        getText().clear();
    }


    public interface OnCountryListener {
        void onCountry(String country);
    }

}
