/*
 * Callback for the send button, with the typed text, and for the flag button.
 */
package com.evmero.pathology.ui.emoji;

import android.text.Editable;

public interface OnSendClickListener {
	void onClickSendButton(Editable text);

	void onClickFlagButton();
}
