/*
 * Enum of the pages one host activity can show. Each constant pairs an int value, a string
 * resource for the title and the fragment class to create. The int stands in for the constant, and
 * getPageByValue turns it back by a linear search, so values must stay unique. Title resources and
 * fragment classes may repeat across constants.
 */
package com.evmero.pathology.bean;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.fragment.AreaSelectorFragment;
import com.evmero.pathology.ui.fragment.BrowserFragment;
import com.evmero.pathology.ui.fragment.CasesCategoryFragment;
import com.evmero.pathology.ui.fragment.CasesDetailFragment;
import com.evmero.pathology.ui.fragment.CasesListFragment;
import com.evmero.pathology.ui.fragment.CasesSearchFragment;
import com.evmero.pathology.ui.fragment.DiscussionAddFragment;
import com.evmero.pathology.ui.fragment.DiscussionSearchFragment;
import com.evmero.pathology.ui.fragment.DocumentDetailFragment;
import com.evmero.pathology.ui.fragment.FeedbackFragment;
import com.evmero.pathology.ui.fragment.LectureDetailFragment;
import com.evmero.pathology.ui.fragment.LectureSearchFragment;
import com.evmero.pathology.ui.fragment.MeetingDetailFragment;
import com.evmero.pathology.ui.fragment.PerfectUserBasicInfoFragment;
import com.evmero.pathology.ui.fragment.RegisterFragment;
import com.evmero.pathology.ui.fragment.ReportListFragment;
import com.evmero.pathology.ui.fragment.ReportLoginFragment;
import com.evmero.pathology.ui.fragment.ResetPasswordFragment;
import com.evmero.pathology.ui.pagerfragment.DocumentViewPagerFragment;
import com.evmero.pathology.ui.pagerfragment.MeetingViewPagerFragment;
import com.evmero.pathology.ui.pagerfragment.ReportQueryViewPagerFragment;
import com.evmero.pathology.ui.pagerfragment.UserDiscussionViewPagerFragment;
import com.evmero.pathology.ui.pagerfragment.UserFavoritesViewPagerFragment;

/**
 * The pages SimpleBackActivity hosts: a value for the intent, the action bar title and the fragment.
 */
public enum SimpleBackPage {

    /**
     * Values run from 1 to 24 with no gaps. getPageByValue returns the first match, so a repeated
     * value would make the later constant unreachable by value.
     */
    REGISTER(1, R.string.actionbar_title_register, RegisterFragment.class),
    RESET_PASSWORD(2, R.string.actionbar_title_reset_password, ResetPasswordFragment.class),
    PERFECT_USER(3, R.string.actionbar_title_perfect_user, PerfectUserBasicInfoFragment.class),
    CASES_LIST(4, R.string.actionbar_title_cases, CasesListFragment.class),
    CASES_DETAIL(5, R.string.actionbar_title_cases_detail, CasesDetailFragment.class),
    /**
     * The three search pages share one title resource but each has its own fragment.
     */
    CASES_SEARCH(6, R.string.actionbar_title_search, CasesSearchFragment.class),
    CASES_CATEGORY(7, R.string.actionbar_title_cases_category, CasesCategoryFragment.class),
    /**
     * Shares FeedbackFragment with FEEDBACK; only the value and the title set the two apart here.
     */
    CASES_CORRECTION(8, R.string.actionbar_title_cases_correction, FeedbackFragment.class),
    LECTURE_SEARCH(9, R.string.actionbar_title_search, LectureSearchFragment.class),
    LECTURE_DETAIL(10, R.string.actionbar_title_lecture_detail, LectureDetailFragment.class),
    DISCUSSION_ADD(11, R.string.actionbar_title_discussion_add, DiscussionAddFragment.class),
    DISCUSSION_SEARCH(12, R.string.actionbar_title_search, DiscussionSearchFragment.class),
    /**
     * DOCUMENT and DOCUMENT_DETAIL, like the meeting and report pages, share a title resource but
     * differ in fragment.
     */
    DOCUMENT(13, R.string.actionbar_title_document, DocumentViewPagerFragment.class),
    DOCUMENT_DETAIL(14, R.string.actionbar_title_document, DocumentDetailFragment.class),
    MEETING(15, R.string.actionbar_title_meeting, MeetingViewPagerFragment.class),
    MEETING_DETAIL(16, R.string.actionbar_title_meeting, MeetingDetailFragment.class),
    REPORT_LOGIN(17, R.string.actionbar_title_report, ReportLoginFragment.class),
    REPORT_QUERY(18, R.string.actionbar_title_report, ReportQueryViewPagerFragment.class),
    REPORT_LIST(19, R.string.actionbar_title_report, ReportListFragment.class),
    /**
     * Uses the app name resource as its title.
     */
    BROWSER(20, R.string.app_name, BrowserFragment.class),
    USER_FAVORITES(21, R.string.actionbar_title_user_favorites, UserFavoritesViewPagerFragment.class),
    USER_DISCUSSION(22, R.string.actionbar_title_user_discussion, UserDiscussionViewPagerFragment.class),
    FEEDBACK(23, R.string.actionbar_title_feedback, FeedbackFragment.class),
    AREA_SELECTOR(24, R.string.actionbar_title_area, AreaSelectorFragment.class);

    /**
     * Set once by the constructor and never changed; title holds a resource id, not text.
     */
    private int value;
    private int title;
    private Class<?> clz;

    SimpleBackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    public int getTitle() {
        return title;
    }

    public Class<?> getClz() {
        return clz;
    }

    /**
     * Walks values() in declaration order and returns null for an unknown value such as 0 or 25,
     * so callers must check the result before use.
     */
    public static SimpleBackPage getPageByValue(int val) {
        for (SimpleBackPage p : values()) {
            if (p.getValue() == val)
                return p;
        }
        return null;
    }
}
