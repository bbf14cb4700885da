/*
 * TextWatcher that, on every text change, tells an InterfaceTextChanged whether every EditText in
 * a list is non-empty and whether one chosen EditText is non-empty. Only onTextChanged does any
 * work; the before and after callbacks are empty.
 */
package com.jallalor.mds.sdk.TextChangeListener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

public class TextChangeListener implements TextWatcher{
	private List<EditText> mList;
	private EditText mEditText;
	private InterfaceTextChanged interfacetextchanged;

	public TextChangeListener(InterfaceTextChanged interfacetextchanged,List<EditText> list, EditText mEditText) {
	    mList = list;
	    this.mEditText = mEditText;
		this.interfacetextchanged=interfacetextchanged;
	}
	@Override
	public void afterTextChanged(Editable s) {		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    boolean isNotEmpty = false;
	    // Stops at the first empty field, and an empty list leaves the flag false.
	    for (EditText ed : mList) {
            if (ed.getText().length() <= 0) {
                isNotEmpty = false;
                break;
            } else {
                isNotEmpty = true;
            }
        }

	    boolean isAllEdit = false;
	    // A null single field counts as empty.
	    if(null == mEditText){
	        isAllEdit = false;
        }else{
            if(mEditText.getText().length() > 0){
                isAllEdit = true;
            }else{
                isAllEdit = false;
            }
        }
	    interfacetextchanged.onTextChanged(isNotEmpty,isAllEdit);

	}
}
