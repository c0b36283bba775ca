/*
 * Renders live-room chat messages in a list, one TextView per row built from a level badge image,
 * the sender's nickname and the message text. Each row reuses a ViewHolder kept in the view's tag.
 * Each bind sets a click listener that asks the LoadUserCallBack to load the tapped sender's info.
 * The adapter keeps a reference to the caller's list, so the caller changes that list and then
 * calls updateDate to redraw.
 */
package com.evvidor.hitlive.ui.live.wrap.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.ui.live.wrap.LoadUserInfo;
import com.evvidor.hitlive.vo.msg_vo.MsgVo;
import com.obnovan.base.utils.EmojiUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.VerticalImageSpan;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    Context mcontext;
    private ArrayList<MsgVo> volist;
    /**
     * Starts at 30 pixels and is replaced in the constructor by the dp_13 dimension; it sets the
     * badge height.
     */
    int fontSize = 30;
    LoadUserInfo.LoadUserCallBack updateUserinfo;
    boolean isUpdateListviewHeight = false;

    public CommentAdapter(Context context, ArrayList<MsgVo> list,LoadUserInfo.LoadUserCallBack updateUserinfo) {
        super();
        this.mcontext = context;
        this.volist = list;
        fontSize = context.getResources().getDimensionPixelSize(R.dimen.dp_13);
        this.updateUserinfo = updateUserinfo;
    }

    @Override
    public int getCount() {

        return volist.size();
    }

    @Override
    public Object getItem(int position) {
        return volist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            try {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_video_comment_list, null);
            } catch (Exception e) {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_video_comment_list, null);
            }
            mViewHolder.mCommentContent = (TextView) convertView.findViewById(R.id.comment_content);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list hides the row instead of reading from the list.
        if (position >= volist.size()) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            final MsgVo vo = volist.get(position);
            mViewHolder.mCommentContent.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // A tap is ignored when no callback was given, the message is null, or it has
                    // no user id.
                    if (updateUserinfo != null && vo != null && !TextUtils.isEmpty(vo.getUserid())) {
                        updateUserinfo.LoadUserInfo(vo.getUserid());
                    }
                }
            });

            if (!StringUtil.isEmpty(vo.getNickname())) {
                StringBuffer nicknameBuffer = new StringBuffer();
                String nickName = vo.getNickname();
                // Nicknames longer than 8 characters are cut to their first 8 characters plus an
                // ellipsis; a 10-character name shows 8 characters followed by "…".
                if (nickName.length() > 8) {
                    nickName = nickName.substring(0, 8) + "…";
                }
                // A gift line (type 4) carries the app's own image tag, so only other content is escaped.
                String content = String.valueOf(vo.getContent());
                if (!"4".equals(vo.getType())) {
                    content = TextUtils.htmlEncode(content);
                }
                // The nickname is HTML-escaped and wrapped in a font tag after a non-breaking
                // space, with the content after it; EmojiUtil then turns this markup into a
                // Spanned.
                nicknameBuffer.append("<font color=#FFBC00>&nbsp;").append(TextUtils.htmlEncode(nickName)).append("</font> ")
                        .append(content);
                SpannableString msp;
                Spanned emojiText = EmojiUtil.getInstance(mcontext).getReceivedStr(nicknameBuffer.toString());
                // The badge is chosen by the sender's level and scaled to a height of fontSize,
                // keeping its aspect ratio through float division: a 60x20 drawable with fontSize
                // 39 becomes 60/(20/39) = 117 pixels wide.
                Drawable bd = mcontext.getResources().getDrawable(PublicUtils.getResourceLevel(vo.getLevel()));
                float widht = bd.getIntrinsicWidth();
                float height = bd.getIntrinsicHeight();
                bd.setBounds(0, 0, (int) (widht / (height / fontSize)), fontSize);
                VerticalImageSpan imgps1 = new VerticalImageSpan(bd);
                // The image span covers all five characters of the placeholder "level", so only
                // the badge shows; setText followed by append puts the badge before the message.
                msp = new SpannableString("level");
                msp.setSpan(imgps1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mViewHolder.mCommentContent.setText(msp);
                mViewHolder.mCommentContent.append(emojiText);

            } else {
                // A message without a nickname shows only its escaped content inside a font tag;
                // if the content is also empty, the row's text is empty.
                StringBuffer contentBuffer = new StringBuffer();
                if (!StringUtil.isEmpty(vo.getContent())) {
                    contentBuffer.append("<font color=#ff0000>").append(TextUtils.htmlEncode(vo.getContent())).append("</font>");
                }
                mViewHolder.mCommentContent
                        .setText(EmojiUtil.getInstance(mcontext).getReceivedStr(contentBuffer.toString()));
            }

        }
        return convertView;
    }

    /**
     * A null list is replaced with an empty one before notifying, so getCount then returns 0
     * instead of failing.
     */
    public void updateDate() {
        if (volist == null) {
            volist = new ArrayList<MsgVo>();
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView mCommentContent;
    }
}
