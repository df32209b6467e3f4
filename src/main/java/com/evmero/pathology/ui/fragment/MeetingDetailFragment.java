/*
 * Shows a meeting's page. initData takes the Meeting serialized under its simple class name,
 * instead of a title and URL, and passes its title and URL to show.
 */
package com.evmero.pathology.ui.fragment;

import com.evmero.pathology.bean.Meeting;

/**
 * The page of the meeting handed on under "Meeting".
 */
public class MeetingDetailFragment extends BrowserFragment {

    @Override
    public void initData() {
        Meeting meeting = (Meeting) getArguments().getSerializable(Meeting.class.getSimpleName());
        show(meeting.getTitle(), meeting.getUrl());
    }
}
