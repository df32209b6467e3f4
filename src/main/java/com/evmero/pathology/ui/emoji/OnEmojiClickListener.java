/*
 * Callback for the emoji panel: a chosen emoji or the delete button.
 */
package com.evmero.pathology.ui.emoji;

import android.view.View;

public interface OnEmojiClickListener {

	void onDeleteButtonClick(View deleteFace);

	void onEmojiClick(Emojicon emoji);
	
}
