package com.evmero.pathology.ui;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.fragment.CasesListFragment;
import com.evmero.pathology.ui.fragment.DiscussionFragment;
import com.evmero.pathology.ui.fragment.LectureFragment;
import com.evmero.pathology.ui.fragment.NewIndexFragment;

/**
 * The tabs of MainActivity, in their order.
 */
public enum MainTab {

    INDEX(0, R.string.main_tab_name_index, NewIndexFragment.class),
    CASES(1, R.string.main_tab_name_cases, CasesListFragment.class),
    LECTURE(2, R.string.main_tab_name_lecture, LectureFragment.class),
    DISCUSSION(3, R.string.main_tab_name_discussion, DiscussionFragment.class);

    private int idx;
    private int resName;
    private Class<?> clz;

    MainTab(int idx, int resName, Class<?> clz) {
        this.idx = idx;
        this.resName = resName;
        this.clz = clz;
    }

    public int getIdx() {
        return idx;
    }

    public int getResName() {
        return resName;
    }

    public Class<?> getClz() {
        return clz;
    }
}
