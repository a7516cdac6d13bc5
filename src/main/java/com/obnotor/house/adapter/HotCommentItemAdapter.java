/*
 * Binds comment rows, each showing the author, avatar, like count, date and base64-encoded HTML
 * content. When a ReplyCommentListener has been set, tapping the like area passes the row's
 * position to it. Tapping the comment area stores the row's comment id in a static field of one of
 * two screens, chosen by which, then toggles the soft keyboard and focuses that screen's static
 * comment field. Views are reused when they are passed in, but each field is looked up again on
 * every bind.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.api.DatatypeConverter;
import com.obnotor.house.bean.news.HotComment;
import com.obnotor.house.widget.CircleImageView;
import com.obnotor.house.ui.housenews.HouseNewsCommentListActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.widget.listener.ReplyCommentListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HotCommentItemAdapter extends BaseAdapter {

    private List<HotComment> list;
    private LayoutInflater inflater;
    private Context mContext;
    private ReplyCommentListener replyCommentListener;
    /**
     * A value of 1 routes reply clicks to the news detail screen's static fields; any other value
     * routes them to the comment list screen.
     */
    private int which;//用于判断是哪一个界面的


    public HotCommentItemAdapter(List<HotComment> list, Context context, int which) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        this.list = list;
        this.which = which;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Click handlers are attached only in getView, so rows bound before this call get no handlers
     * until they are bound again.
     */
    public void setReplyCommentListener(ReplyCommentListener replyCommentListener) {
        this.replyCommentListener = replyCommentListener;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the HotComment.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.hot_comment_item, null);
        }
        CircleImageView headIv = (CircleImageView) convertView.findViewById(R.id.head_iv);

        RelativeLayout zanLayout = (RelativeLayout) convertView.findViewById(R.id.zan_bbs_rl);
        RelativeLayout commentLayout = (RelativeLayout) convertView.findViewById(R.id.pinglun);
        TextView authorNameTv = (TextView) convertView.findViewById(R.id.author_name_tv);
        TextView commentDateTv = (TextView) convertView.findViewById(R.id.comment_date_tv);
        TextView commentCountTv = (TextView) convertView.findViewById(R.id.comment_count_tv);
        TextView commentContentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
        TextView publishTimeTv = (TextView) convertView.findViewById(R.id.publish_time);
        // Empty name, date or avatar values clear the field, so a recycled view does not show the
        // previous comment's values.
        final HotComment comment = list.get(position);
        if (StringUtils.isNotEmpty(comment.getUsername())) {
            authorNameTv.setText(comment.getUsername());
        } else {
            authorNameTv.setText("");
        }

        //为控件添加评论监听
        if (replyCommentListener != null) {
            // The handlers capture the final position, so each click uses whatever item is at that
            // index when it happens.
            zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replyCommentListener.replyZanComment(position);
                }
            });
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (which == 1) {//家居地产资讯详情界面
                        HouseNewsDetailActivity.commentId = list.get(position).getCommentid();
                    } else {//资讯评论列表界面
                        HouseNewsCommentListActivity.commentId = list.get(position).getCommentid();
                    }

                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//如果输入法在窗口上已经显示，则隐藏，反之则显示
                    // The stored id and the focused field belong to the same screen, because both
                    // steps branch on which in the same way.
                    if (which == 1) {
                        HouseNewsDetailActivity.commentEt.requestFocus();//文本框获取焦点
                    } else {
                        HouseNewsCommentListActivity.commentEt.requestFocus();//文本框获取焦点
                    }
                }
            });
        }


        // The like count is turned into text by concatenation, so 12 shows as "12"; passing the
        // int straight to setText would treat it as a string resource id.
        commentCountTv.setText(comment.getSupport() + "");
        if (StringUtils.isNotEmpty(comment.getCreat_at())) {
            commentDateTv.setText(comment.getCreat_at());
        } else {
            commentDateTv.setText("");
        }
        //解析base64
        if (StringUtils.isNotEmpty(comment.getContent())) {
            // The content is base64-decoded, turned into a String with the platform default
            // charset, and then parsed as HTML so that its tags become styled text.
            byte[] bs = DatatypeConverter.parseBase64Binary(comment.getContent());
            commentContentTv.setText(Html.fromHtml(new String(bs)));
        } else {
            commentContentTv.setText("");
        }

        if (StringUtils.isNotEmpty(comment.getAvatar())) {
            headIv.setVisibility(View.VISIBLE);
            headIv.loadPic(comment.getAvatar());
        } else {
            // INVISIBLE keeps the avatar's space in the layout, so rows without an avatar stay
            // aligned with rows that have one.
            headIv.setVisibility(View.INVISIBLE);
        }
        // The same creation time fills both the date view and the publish-time view.
        if (StringUtils.isNotEmpty(comment.getCreat_at())) {
            publishTimeTv.setText(comment.getCreat_at());
        } else {
            publishTimeTv.setText("");
        }
        return convertView;
    }

}
