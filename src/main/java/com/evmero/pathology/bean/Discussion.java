/*
 * Data holder for a discussion post: author details, counts, image fields and the users who liked
 * it. It extends HttpRequestDataBase, so each instance built on the device also starts with the
 * logged-in uid. Besides plain accessors, it renders the liker list into a TextView, coloring each
 * name with the main_blue color resource. setLikeUsers is overloaded: the List version only stores
 * the likers and the Activity version reads them, so the list must be stored first or the view is
 * simply hidden.
 */
package com.evmero.pathology.bean;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evmero.pathology.R;

import java.util.List;

public class Discussion extends HttpRequestDataBase {

    /**
     * Likers named before "等N人" when not all of them are shown.
     */
    private static final int LIKE_USERS_SHOWN = 10;

    private int id;
    private String category;
    private String title;
    private String content;
    private String name;
    private String profession;
    private String portrait;
    private String date;
    private String url;
    private int views;
    private int commentCount;
    private int likeCount;
    private int imageCount;
    private String imgs;
    private List<String> thumbs;
    private List<User> likeUsers;

    /**
     * Writes the likers' names, e.g. "张三、李四觉得很赞", into the view and hides it when nobody
     * likes the discussion. Without showAll only the first names are listed, followed by "等N人".
     */
    public void setLikeUsers(Activity activity, TextView view, boolean showAll) {
        if (likeUsers == null || likeUsers.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        // With 12 likers and showAll false, shown = min(12, 10) = 10, so ten names are written and
        // the suffix below reads 等12人. With 3 likers, shown is 3 and no suffix follows.
        int shown = showAll ? likeUsers.size() : Math.min(likeUsers.size(), LIKE_USERS_SHOWN);
        int color = activity.getResources().getColor(R.color.main_blue);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < shown; i++) {
            // The separator goes before every name but the first, so nothing dangles before the
            // count or the closing text.
            if (i > 0) {
                builder.append("、");
            }
            String realname = likeUsers.get(i).getRealname();
            // start is read before appending, so the span colors exactly this name and leaves
            // separators and the closing text in the default color.
            int start = builder.length();
            builder.append(realname == null ? "" : realname);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text appended right
            // after the name.
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // True only when showAll is false and there are more than ten likers. The total comes from
        // the list size, not from likeCount.
        if (shown < likeUsers.size()) {
            builder.append("等" + likeUsers.size() + "人");
        }
        builder.append("觉得很赞");
        view.setText(builder);
        // Set explicitly because an earlier call with no likers may have hidden this same view.
        view.setVisibility(View.VISIBLE);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public List<User> getLikeUsers() {
        return likeUsers;
    }

    /**
     * This overload only stores the list, which the rendering overload reads.
     */
    public void setLikeUsers(List<User> likeUsers) {
        this.likeUsers = likeUsers;
    }
}
