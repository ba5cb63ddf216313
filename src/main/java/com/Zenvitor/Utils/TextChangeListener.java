package com.Zenvitor.Utils;

import android.text.Editable;
import android.widget.TextView;

/**
 * Edit callbacks NewEditText forwards to its page; afterTextChanged also names the field.
 */
public interface TextChangeListener {

	void afterTextChanged(Editable s, TextView v);

	void beforeTextChanged(CharSequence s, int start, int count, int after);

	void onTextChanged(CharSequence s, int start, int before, int count);
}
