/*
 * Carries an edit field's text and input type; toString yields both as JSON.
 */
package com.syvotix.network.bean;

public class EditTextInfoBean extends BaseBean {
    public String text;
    public int  inputType;

    public EditTextInfoBean(String text, int inputType) {
        this.text = text;
        this.inputType = inputType;
    }
}
