/*
 * Builds the comment input bar. A tap on an emoji inserts that emoji's marker-wrapped name at the
 * selection. The delete cell removes either one character or a whole known marker. Send and flag
 * are passed to an OnSendClickListener, which is found on each tap by asking the host activity
 * first and then the sibling fragments. mShowFlag lets hideFlagButton be called before or after
 * the view exists.
 */
package com.evmero.pathology.ui.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmero.pathology.R;
import com.evmero.pathology.uitls.TDevice;

/**
 * The comment input under a detail screen: a text box, an emoji panel (one page of
 * KJEmojiConfig.COUNT_IN_PAGE emoji and a delete cell in KJEmojiConfig.COLUMNS columns), a flag
 * button and a send button. Send hands the text to the OnSendClickListener beside it: the host
 * activity or one of its fragments.
 */
public class KJEmojiFragment extends Fragment implements OnEmojiClickListener, View.OnClickListener {

    /**
     * The order of this array fixes the grid: cell i shows EMOJI[i] for every i below
     * KJEmojiConfig.COUNT_IN_PAGE, so COUNT_IN_PAGE must not exceed the 20 entries here, or
     * getView and the click handler index past the end.
     */
    private static final Emojicon[] EMOJI = {
            new Emojicon("微笑", "\uD83D\uDE42"), new Emojicon("大笑", "\uD83D\uDE00"),
            new Emojicon("眨眼", "\uD83D\uDE09"), new Emojicon("害羞", "\uD83D\uDE0A"),
            new Emojicon("喜欢", "\uD83D\uDE0D"), new Emojicon("得意", "\uD83D\uDE0E"),
            new Emojicon("思考", "\uD83E\uDD14"), new Emojicon("惊讶", "\uD83D\uDE2E"),
            new Emojicon("难过", "\uD83D\uDE1E"), new Emojicon("大哭", "\uD83D\uDE2D"),
            new Emojicon("生气", "\uD83D\uDE20"), new Emojicon("尴尬", "\uD83D\uDE05"),
            new Emojicon("睡觉", "\uD83D\uDE34"), new Emojicon("赞", "\uD83D\uDC4D"),
            new Emojicon("鼓掌", "\uD83D\uDC4F"), new Emojicon("握手", "\uD83E\uDD1D"),
            new Emojicon("OK", "\uD83D\uDC4C"), new Emojicon("玫瑰", "\uD83C\uDF39"),
            new Emojicon("爱心", "\u2764"), new Emojicon("咖啡", "\u2615")};

    private EditText mEditText;
    private View mFlagButton;
    private GridView mEmojiPanel;
    /**
     * Remembers a hideFlagButton call made before onCreateView, when mFlagButton is still null;
     * onCreateView then applies it.
     */
    private boolean mShowFlag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        mEditText = (EditText) view.findViewById(R.id.emoji_input);
        mFlagButton = view.findViewById(R.id.btn_flag);
        mFlagButton.setVisibility(mShowFlag ? View.VISIBLE : View.GONE);
        mFlagButton.setOnClickListener(this);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        view.findViewById(R.id.btn_emoji).setOnClickListener(this);
        mEmojiPanel = (GridView) view.findViewById(R.id.emoji_panel);
        mEmojiPanel.setNumColumns(KJEmojiConfig.COLUMNS);
        mEmojiPanel.setAdapter(new EmojiAdapter());
        mEmojiPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                // The adapter has COUNT_IN_PAGE + 1 cells, and only the extra last one deletes;
                // with 20 per page, positions 0-19 insert and position 20 deletes.
                if (position < KJEmojiConfig.COUNT_IN_PAGE) {
                    onEmojiClick(EMOJI[position]);
                } else {
                    onDeleteButtonClick(cell);
                }
            }
        });
        return view;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Uses views made in onCreateView, so it must not be called before the view exists.
     */
    public void clean() {
        mEditText.setText("");
        mEmojiPanel.setVisibility(View.GONE);
    }

    public void hideFlagButton() {
        mShowFlag = false;
        if (mFlagButton != null) {
            mFlagButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_emoji:
                // Toggles the panel. The keyboard is hidden only when the panel opens, so the two
                // do not overlap; closing the panel leaves the keyboard alone.
                boolean show = mEmojiPanel.getVisibility() != View.VISIBLE;
                if (show) {
                    TDevice.hideSoftKeyboard(mEditText);
                }
                mEmojiPanel.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case R.id.btn_send:
                OnSendClickListener listener = findSendListener();
                if (listener != null) {
                    // Passes the Editable itself rather than a String, so a listener that keeps it
                    // sees it change when the box is edited or cleaned.
                    listener.onClickSendButton(mEditText.getText());
                }
                break;
            case R.id.btn_flag:
                OnSendClickListener flagListener = findSendListener();
                if (flagListener != null) {
                    flagListener.onClickFlagButton();
                }
                break;
        }
    }

    /**
     * Checks the host activity first, then returns the first fragment in this fragment's manager
     * that implements the interface; null entries fail instanceof and are skipped. With no match
     * it returns null and the tap does nothing.
     */
    private OnSendClickListener findSendListener() {
        if (getActivity() instanceof OnSendClickListener) {
            return (OnSendClickListener) getActivity();
        }
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof OnSendClickListener) {
                return (OnSendClickListener) fragment;
            }
        }
        return null;
    }

    @Override
    public void onEmojiClick(Emojicon emoji) {
        // Wraps the name in flag_Start and flag_End, giving "[赞]" for the entry named 赞.
        String text = KJEmojiConfig.flag_Start + emoji.getName() + KJEmojiConfig.flag_End;
        // A selection end is -1 when there is no cursor, and the max clamps it to 0. min and max
        // then order the pair, so a backward selection from 3 to 1 still replaces characters 1 to
        // 3 with the marker.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        mEditText.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    /**
     * Deletes the character before the cursor, or the whole "[name]" an emoji left there.
     */
    @Override
    public void onDeleteButtonClick(View deleteFace) {
        Editable text = mEditText.getText();
        int end = Math.max(mEditText.getSelectionStart(), 0);
        // With the cursor at the start there is nothing before it, so nothing is deleted.
        if (end == 0) {
            return;
        }
        // By default only the one char just before the cursor goes.
        int start = end - 1;
        String before = text.subSequence(0, end).toString();
        // Example: with "hi[赞]" and the cursor at 5, open is 2 and the substring from 3 to 4 is
        // "赞", which is a known name, so 2 to 5 are deleted and "hi" is left. For "[x]" only the
        // closing marker goes. The +1 and -1 treat each marker as one character.
        if (before.endsWith(KJEmojiConfig.flag_End)) {
            int open = before.lastIndexOf(KJEmojiConfig.flag_Start);
            if (open >= 0 && isEmojiName(before.substring(open + 1, end - 1))) {
                start = open;
            }
        }
        text.delete(start, end);
    }

    /**
     * Exact, case-sensitive match by a linear scan over the 20 names.
     */
    private static boolean isEmojiName(String name) {
        for (Emojicon emoji : EMOJI) {
            if (emoji.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports two view types so the recycler never passes the delete ImageView back as convertView
     * for an emoji cell; getView still checks the view's class before reusing it.
     */
    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return KJEmojiConfig.COUNT_IN_PAGE + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete cell has no item.
            return position < KJEmojiConfig.COUNT_IN_PAGE ? EMOJI[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getResources().getDimensionPixelSize(R.dimen.emoji_size);
            // A new delete view is built every time, and its convertView is never reused.
            if (position == KJEmojiConfig.COUNT_IN_PAGE) {
                ImageView delete = new ImageView(parent.getContext());
                delete.setImageResource(KJEmojiConfig.DELETE_EMOJI_ID);
                delete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                delete.setLayoutParams(new GridView.LayoutParams(size, size));
                return delete;
            }
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            // The single-argument setTextSize takes scaled pixels (sp).
            cell.setTextSize(24);
            // The cell fills its column's width and takes emoji_size pixels of height.
            cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            cell.setText(EMOJI[position].getValue());
            return cell;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == KJEmojiConfig.COUNT_IN_PAGE ? 1 : 0;
        }
    }
}
