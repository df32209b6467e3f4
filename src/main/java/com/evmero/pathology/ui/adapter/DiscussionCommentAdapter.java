package com.evmero.pathology.ui.adapter;

import com.evmero.pathology.bean.DiscussionComment;

/**
 * Comments of a discussion, shown as news comments are.
 */
public class DiscussionCommentAdapter extends CommentAdapter<DiscussionComment> {
}
