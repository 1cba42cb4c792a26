/*
 * Callback that receives the text a user has selected.
 */
package com.lorlezo.lib_model.widget.text_select;

public interface OnSelectListener {
    void onTextSelected(CharSequence content);
}
