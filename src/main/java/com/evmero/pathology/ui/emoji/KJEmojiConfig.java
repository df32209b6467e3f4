package com.evmero.pathology.ui.emoji;

import com.evmero.pathology.R;

/**
 * Emoji names in text are wrapped in flag_Start and flag_End, as in "[name]".
 */
public class KJEmojiConfig {
	// 字符串两边的标示
	public static final String flag_Start = "[";
	public static final String flag_End = "]";
	// emoji表每页的列数
	public static final int COLUMNS = 7;
	// emoji的删除按钮图片id值
	public static final int DELETE_EMOJI_ID = R.drawable.btn_del;
	/**
	 * Twenty emoji per page in seven columns gives three rows: 7, 7 and 6.
	 */
	// emoji表每页的数目
	public static final int COUNT_IN_PAGE = 20;
}
