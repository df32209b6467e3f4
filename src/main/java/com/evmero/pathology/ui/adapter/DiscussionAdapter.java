/*
 * Shows a list of Discussion posts with author portrait, name, profession, views, title, relative
 * date, summary, up to three thumbnails, and like, comment and share controls. getRealView reuses
 * or creates the row's ViewHolder. Inside the branch guarded by the id kept under the R.id.title
 * tag, it then rewrites the content and sets the like and share listeners. A like click posts
 * through ApiClient while the host shows a wait dialog, then raises the local like count. A share
 * click passes the position to showShare, which builds an OnekeyShare dialog from the same mDatas
 * entry.
 */
package com.evmero.pathology.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.LikeDiscussionParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.pathology.ui.dialog.DialogControl;
import com.evmero.pathology.uitls.BitmapHelper;
import com.evmero.pathology.uitls.NewsShareContentCustomize;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class DiscussionAdapter extends ListBaseAdapter<Discussion> {

    @Override
    protected View getRealView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_discussion, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String id = (String)convertView.getTag(R.id.title);
        final Discussion discussion = mDatas.get(position);
        // Content and both listeners are set only when the tag id is empty or not equal to the
        // discussion id; the tag is written only for a non-zero id.
        if (StringUtils.isEmpty(id) || !id.equals(discussion.getId())) {

            if (discussion.getId() != 0){
                convertView.setTag(R.id.title, String.valueOf(discussion.getId()));
            }
            BitmapHelper.getPortraitBitmapUtils().display(vh.portrait, discussion.getPortrait());

            vh.name.setText(discussion.getName());
            vh.profession.setText(discussion.getProfession());
            vh.views.setText(String.valueOf(discussion.getViews()));
            vh.title.setText(discussion.getTitle());

            // The date string holds seconds and is scaled to milliseconds before friendlyTime
            // turns it into relative text. An empty date clears the field, so a recycled row shows
            // no old date.
            if (StringUtils.isNotEmpty(discussion.getDate())) {
                vh.date.setText(StringUtils.friendlyTime(DateUtils.format(Long.valueOf(discussion.getDate()) * 1000)));
            } else {
                vh.date.setText("");
            }
            vh.summary.setText(discussion.getContent());

            // Slots are reset to INVISIBLE so a reused row shows no stale thumbnail, while the
            // three slots keep their space.
            for (ImageView thumb : vh.thumbs) {
                thumb.setVisibility(View.INVISIBLE);
            }

            if (discussion.getThumbs() != null) {
                if (vh.imagesLayout.getVisibility() != View.VISIBLE) {
                    vh.imagesLayout.setVisibility(View.VISIBLE);
                }
                // thumbCnt counts the slots filled so far, so empty URLs are skipped without
                // leaving gaps. For example, ["a", "", "c"] fills slot 0 with a and slot 1 with c.
                // The loop stops once all three slots are used.
                int thumbCnt = 0;
                for (int i = 0; i < discussion.getThumbs().size(); i ++) {
                    if (thumbCnt == vh.thumbs.size()){
                        break;
                    }
                    if (StringUtils.isNotEmpty(discussion.getThumbs().get(i))) {
                        vh.thumbs.get(thumbCnt).setVisibility(View.VISIBLE);
                        BitmapHelper.getBitmapUtils().display(vh.thumbs.get(thumbCnt), discussion.getThumbs().get(i));
                        thumbCnt ++;
                    }
                }
            }else{
                if (vh.imagesLayout.getVisibility() != View.GONE) {
                    vh.imagesLayout.setVisibility(View.GONE);
                }
            }
            showCommentCount(vh.comment, discussion.getCommentCount());
            // A final copy of the holder field, so the async callback can redraw it.
            final TextView like = vh.like;
            showLikeCount(vh.like, discussion.getLikeCount());
            vh.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host context is cast to Activity for the login prompt and to
                    // DialogControl for the wait dialog, so the list must sit in an Activity that
                    // implements DialogControl.
                    if (!UIHelper.promptLoginDialog((Activity)parent.getContext())) {
                        LikeDiscussionParams likeDiscussionParams = new LikeDiscussionParams();
                        likeDiscussionParams.setTid(discussion.getId());
                        // A null getLoginUser() would throw here.
                        likeDiscussionParams.setRealname(AppContext.getInstance().getLoginUser().getRealname());
                        ((DialogControl)parent.getContext()).showWaitDialog(R.string.progress_submit);
                        ApiClient.likeDiscussion(likeDiscussionParams, new ApiClient.ResultListener<Result<Serializable>>(){
                            @Override
                            public void onResult(Result<Serializable> result) {
                                ((DialogControl)parent.getContext()).hideWaitDialog();
                                // The message is toasted for any result. Only on success is the
                                // count raised by one locally, e.g. 4 becomes 5, with no reload
                                // from the server.
                                AppContext.showToast(result.getErrorMessage());
                                if (result.OK()) {
                                    discussion.setLikeCount(discussion.getLikeCount() + 1);
                                    showLikeCount(like, discussion.getLikeCount());
                                }
                            }
                        });
                    }
                }
            });

            vh.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the share dialog rather than sharing silently, with no preset platform
                    // and without capturing a view.
                    showShare(false, null, false, parent.getContext(), position);
                }
            });
        }

        return convertView;
    }

    /**
     * Writes "评论(count)" with only the bracketed part in main_blue. For count 5 the text has
     * length 5, and the span covers indices 2 to 5, which is "(5)". SPAN_EXCLUSIVE_INCLUSIVE makes
     * text inserted at the end take the color too.
     */
    private void showCommentCount(TextView textView, int count){
        String label = "评论";
        String text = label + "(" + count + ")";
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getResources().getColor(R.color.main_blue));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(colorSpan, label.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Same layout as showCommentCount but with the label "点赞"; the like callback reuses it to
     * redraw after a successful like.
     */
    private void showLikeCount(TextView textView, int count){
        String label = "点赞";
        String text = label + "(" + count + ")";
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getResources().getColor(R.color.main_blue));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(colorSpan, label.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Fields stay non-private because the generated DiscussionAdapter$ViewHolder$$ViewBinder
     * assigns them directly from the same package.
     */
    static class ViewHolder {
        @Bind(R.id.title)TextView title;
        @Bind({R.id.image_1, R.id.image_2, R.id.image_3})List<ImageView> thumbs;
        @Bind(R.id.portrait)ImageView portrait;
        @Bind(R.id.date)TextView date;
        @Bind(R.id.like)TextView like;
        @Bind(R.id.profession)TextView profession;
        @Bind(R.id.summary)TextView summary;
        @Bind(R.id.images_layout)LinearLayout imagesLayout;
        @Bind(R.id.name)TextView name;
        @Bind(R.id.share)TextView share;
        @Bind(R.id.comment)TextView comment;
        @Bind(R.id.views)TextView views;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /** 分享 **/
    private void showShare(boolean silent, String platform, boolean captureView, Context context, int position) {
        // position is the one captured when the row was bound, so this reads whatever entry mDatas
        // holds at that index at click time.
        final Discussion discussion = mDatas.get(position);
        if (discussion != null) {
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(discussion.getTitle());
            oks.setTitleUrl(discussion.getUrl());
            oks.setText(discussion.getContent());
            // With captureView false, as the share listener passes, a non-empty thumbnail list
            // supplies the image URL (its first entry) and the image array (all entries).
            if (captureView) {
                oks.setViewToShare(null);
            } else {
                if (discussion.getThumbs() != null && discussion.getThumbs().size() > 0){
                    oks.setImageUrl(discussion.getThumbs().get(0));
                    oks.setImageArray(discussion.getThumbs().toArray(new String[discussion.getThumbs().size()]));
                }
            }
            // The link URL is set only when present, while the title URL above takes the same
            // value even when it is empty.
            if (StringUtils.isNotEmpty(discussion.getUrl())){
                oks.setUrl(discussion.getUrl());
            }
            oks.setFilePath(null);
            oks.setComment("分享");
            oks.setSite(context.getResources().getString(R.string.app_name));
            oks.setSiteUrl("http://www.pathology-app.example/");
            oks.setVenueName("示例医学");
            oks.setVenueDescription("从检验到临床，从临床到检验！");
            // 是否直接分享（true则直接分享）
            oks.setSilent(silent);
            oks.setShareFromQQAuthSupport(false);

            String theme = "classic";
            // theme is fixed to "classic", so CLASSIC is applied unless SKYBLUE's lowercase name
            // equals that string.
            if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
                oks.setTheme(OnekeyShareTheme.SKYBLUE);
            } else {
                oks.setTheme(OnekeyShareTheme.CLASSIC);
            }
            if (platform != null) {
                oks.setPlatform(platform);
            }

            oks.setDialogMode();

            oks.setShareContentCustomizeCallback(new NewsShareContentCustomize());

            oks.setInstallUrl("http://www.pathology-app.example/");
            oks.setExecuteUrl("kakaoTalkTest://starActivity");
            oks.show(context);
        }
    }
}
