package com.evmero.pathology.bean;

/**
 * A comment on a discussion: the discussion's id is the tid.
 */
public class DiscussionComment extends Comment {
}
