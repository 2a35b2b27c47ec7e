/*
 * Fills each row of a recycler list with one comment notification. convert reads the message's
 * Comment, binds the row's shared parts (name, time, avatar and the tinted panel background), then
 * picks a branch by command string. The note, playlist and buzz branches show the comment text
 * plus a line made from the my_comment label and the target's title or content. The reply, artist,
 * video and song branch shows the reply and the quoted earlier comment, then fills the info card
 * by the comment's target type. Comment text goes through setcontentChangeLink, which turns
 * ${hrefN} placeholders into colored " @ name" link spans. Taps report to EvlTracker or call the
 * constructor's emoji-hiding callback, and sourceEvtData tags music playback and article launches.
 */
package com.obrerel.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.biz.emoj.EmojiconTextView;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.EmojiBeCommentExpandableTextView;
import com.obrerel.kit.function.EmojiCommentExpandableTextView;
import com.obrerel.model.Col;
import com.obrerel.model.Comment;
import com.obrerel.model.CommentLinkInfo;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.note.MessageNoteInfoBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.home.adapter.CommentLinkSpan;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.web.WebViewArticleActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentRecyclerAdapter extends TrackPointAdapter<Message> {
    /**
     * The constructor casts its Context to Activity, so building this adapter from any other kind
     * of Context throws ClassCastException.
     */
    private Activity mContext;
    private ValueCallback2 mHideDialogListener;
    private ValueCallback2 mRequestBlogUrlListener;
    private ValueCallback2 mClickCommentRefreshListener;
    private ValueCallback2 mHideEmojListener;
    private ValueCallback2 mClickItemHideEmojListener;
    private ValueCallback2 mDelCommentListener;
    /**
     * Source tags passed with music playback and the article intent; it is read at tap time, so a
     * later setSourceEvtData call also changes taps on rows that are already bound.
     */
    private SourceEvtData sourceEvtData = new SourceEvtData("Notification_Messages", "Notification_Messages");

    /**
     * Every row inflates new_item_message_comment_layout. The callbacks are only stored here:
     * mClickItemHideEmojListener is called from the tap handlers, and a null callback is skipped
     * at each call.
     */
    public MessageCommentRecyclerAdapter(Context context, List<Message> dataList,
                                         ValueCallback2 mClickCommentRefreshListener, ValueCallback2 mRequestBlogUrlListener,
                                         ValueCallback2 mHideEmojListener, ValueCallback2 mClickItemHideEmojListener,
                                         ValueCallback2 delCommentListener) {
        super(R.layout.new_item_message_comment_layout, dataList);
        mContext = (Activity) context;
        this.mRequestBlogUrlListener = mRequestBlogUrlListener;
        this.mClickCommentRefreshListener = mClickCommentRefreshListener;
        this.mHideEmojListener = mHideEmojListener;
        this.mClickItemHideEmojListener = mClickItemHideEmojListener;
        this.mDelCommentListener = delCommentListener;
    }

    /**
     * Binds a buzz comment: it hides the @ line and the background view and shows the info card
     * and its image. The quoted line is the my_comment label plus ": " and the buzz content, or
     * the bare label when the message has no buzz.
     */
    private void initBuzz(Message message, EmojiconTextView tv_content, EmojiconTextView tv_at_content, Comment item, EmojiCommentExpandableTextView expand_comment_des,
                          EmojiBeCommentExpandableTextView expand_be_comment_des, RelativeLayout info_layout, ImageView info_img, TextView info_name_tx, TextView info_type_tx, View bg_view) {
        tv_at_content.setVisibility(View.GONE);
        info_layout.setVisibility(View.VISIBLE);
        bg_view.setVisibility(View.GONE);
        info_img.setVisibility(View.VISIBLE);
        String commentText = mContext.getString(R.string.my_comment) + ": ";
        String content;
        String contentEx;
        Buzz buzz = message.getBuzz();
        if (buzz != null) {
            commentText = commentText + buzz.getContent();
        }
        content = CommonUtils.trimTrailingNewlines(item.getComment());
        contentEx = content;
        List<String> imageURLs = item.getSources();
        // A comment with any attached sources gets " [Picture]" appended, so "Nice" with one image
        // is shown as "Nice [Picture]".
        if (imageURLs != null && imageURLs.size() != 0) {
            contentEx += " [Picture]";
        }
        // Plain text is set first, and setcontentChangeLink then replaces it with spanned text. If
        // that call returns early or throws, the views keep this plain text.
        tv_content.setText(contentEx);
        expand_comment_des.setText(contentEx);
        expand_be_comment_des.setText(commentText);
        setcontentChangeLink(contentEx, tv_content, item, expand_comment_des, null, true, item.getIsCommentEmoji(), message);
    }

    private void initCol(Message message, RelativeLayout info_layout, ImageView info_img, TextView info_name_tx, TextView info_type_tx) {
        Col col = message.getCol();
        if (col != null) {
            // Cover URL comes from the small or low icon id through ItemCache, with
            // default_col_icon as the placeholder image.
            ImageLoader.setImage(info_img, ItemCache.getInstance().getCoverUrl(col.getSmIconIdOrLowIconId()), R.drawable.default_col_icon);
            info_name_tx.setText(col.getName());
            // col types: 5 album, 1 playlist, 2 artist
            if (col.getColType() == 5) {
                info_type_tx.setText(mContext.getString(R.string.album));
            } else if (col.getColType() == 1) {
                info_type_tx.setText(mContext.getString(R.string.playlist));
            } else if (col.getColType() == 2) {
                info_type_tx.setText(mContext.getString(R.string.artist));
            } else {
                info_type_tx.setText(mContext.getString(R.string.playlist));
            }
            if (col.getColType() == 2) {
                info_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                info_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }


    /**
     * Fills the info card for a song target and, on tap, plays it and sends the click event. The
     * tap listener is attached even when the message has no music.
     */
    private void initMusic(Message message, RelativeLayout info_layout, ImageView info_img, TextView info_name_tx, TextView info_type_tx) {
        Music music = message.getMusic();
        if (music != null) {
            ImageLoader.setImage(info_img, ItemCache.getInstance().getCoverUrl(music.getAlbumCover()), R.drawable.default_col_icon);
            info_name_tx.setText(music.getName());
            info_type_tx.setText(mContext.getString(R.string.song));
        }
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song is wrapped in a MusicFile at tap time and played with the adapter's
                // current sourceEvtData; setClickPoint then logs the click.
                MusicFile musicFile = MusicFile.newMusicFile(music);
                PlayManager.getInstance().playMusic(musicFile, sourceEvtData);
                setClickPoint();
            }
        });
    }

    /**
     * Same text steps as initBuzz, but the quoted line uses the note's title. The comment text is
     * set before the null check on noteInfo, so a message without note info still shows its
     * comment, only without the card contents.
     */
    private void initNote(Message message, EmojiconTextView tv_content, EmojiconTextView tv_at_content, Comment item, EmojiCommentExpandableTextView expand_comment_des,
                          EmojiBeCommentExpandableTextView expand_be_comment_des, RelativeLayout info_layout, ImageView info_img, TextView info_name_tx, TextView info_type_tx, View bg_view) {
        tv_at_content.setVisibility(View.GONE);
        info_layout.setVisibility(View.VISIBLE);
        bg_view.setVisibility(View.GONE);
        info_img.setVisibility(View.VISIBLE);
        String commentText = mContext.getString(R.string.my_comment) + ": ";
        String content;
        String contentEx;
        MessageNoteInfoBean noteInfo = message.getNoteInfo();
        if (noteInfo != null) {
            commentText = commentText + noteInfo.getTitle();
        }
        content = CommonUtils.trimTrailingNewlines(item.getComment());
        contentEx = content;
        List<String> imageURLs = item.getSources();
        if (imageURLs != null && imageURLs.size() != 0) {
            contentEx += " [Picture]";
        }
        tv_content.setText(contentEx);
        expand_comment_des.setText(contentEx);
        expand_be_comment_des.setText(commentText);
        setcontentChangeLink(contentEx, tv_content, item, expand_comment_des, null, true, item.getIsCommentEmoji(), message);
        if (noteInfo == null) {
            return;
        }
        // The cover is requested with the "_200_200." scene, resolved through ItemCache, and shows
        // buzz_share_icon until it loads or when it fails.
        ImageLoader.setImage(info_img, ItemCache.getInstance().getCoverUrl(noteInfo.getCoverUrlWithScene("_200_200.")), R.drawable.buzz_share_icon);
        info_type_tx.setText(R.string.post);
        info_name_tx.setText(noteInfo.getTitle());
        info_type_tx.setVisibility(View.VISIBLE);
        info_name_tx.setVisibility(View.VISIBLE);
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Playlist comment: the @ line ends up hidden because the second visibility call wins. The
     * quoted line and the card both use the message's Col; when the Col is null, only the bare
     * label and the comment text are shown.
     */
    private void initPlaylist(Message message, EmojiconTextView tv_content, EmojiconTextView tv_at_content, Comment item, EmojiCommentExpandableTextView expand_comment_des,
                              EmojiBeCommentExpandableTextView expand_be_comment_des, RelativeLayout info_layout, ImageView info_img, TextView info_name_tx, TextView info_type_tx, View bg_view) {
        tv_at_content.setVisibility(View.VISIBLE);
        tv_at_content.setVisibility(View.GONE);
        info_layout.setVisibility(View.VISIBLE);
        bg_view.setVisibility(View.GONE);
        info_img.setVisibility(View.VISIBLE);
        String commentText = mContext.getString(R.string.my_comment) + ": ";
        String content;
        String contentEx;
        Col col = message.getCol();
        if (col != null) {
            commentText = commentText + col.getName();
        }
        content = CommonUtils.trimTrailingNewlines(item.getComment());
        contentEx = content;
        List<String> imageURLs = item.getSources();
        if (imageURLs != null && imageURLs.size() != 0) {
            contentEx += " [Picture]";
        }
        tv_content.setText(contentEx);
        expand_comment_des.setText(contentEx);
        expand_be_comment_des.setText(commentText);
        setcontentChangeLink(contentEx, tv_content, item, expand_comment_des, null, true, item.getIsCommentEmoji(), message);
        if (col != null) {
            ImageLoader.setImage(info_img, ItemCache.getInstance().getCoverUrl(col.getSmIconIdOrLowIconId()), R.drawable.default_col_icon);
            info_name_tx.setText(col.getName());
            info_type_tx.setText(mContext.getString(R.string.playlist));
            info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Only a buzz whose metadata equals "ARTICLE" reacts to taps. It opens WebViewArticleActivity
     * with the buzz id and the current source data. This method sets no image or text on the card.
     */
    private void initReplyBuzz(Message message, RelativeLayout info_layout, ImageView info_img, TextView info_name_tx, TextView info_type_tx) {
        Buzz buzz = message.getBuzz();
        if (buzz != null) {
            info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("ARTICLE".equals(buzz.getMetadata())) {
                        Intent intent = new Intent(mContext, WebViewArticleActivity.class);
                        intent.putExtra("buzzID", buzz.getBuzzID());
                        intent.putExtra("SOURCE_EVTDATA_KEY", sourceEvtData);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * A message without note info returns before touching the card, so the card's image and text
     * stay as they were before this call.
     */
    private void initReplyNote(Message message, RelativeLayout info_layout, ImageView info_img, TextView info_name_tx,
                               TextView info_type_tx) {
        MessageNoteInfoBean noteInfo = message.getNoteInfo();
        if (noteInfo == null) {
            return;
        }
        ImageLoader.setImage(info_img, ItemCache.getInstance().getCoverUrl(noteInfo.getCoverUrlWithScene("_200_200.")),
                R.drawable.buzz_share_icon);
        info_type_tx.setText(R.string.post);
        info_name_tx.setText(noteInfo.getTitle());
        info_type_tx.setVisibility(View.VISIBLE);
        info_name_tx.setVisibility(View.VISIBLE);
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sends a click event that carries only the network state; it is called after a song starts
     * from the info card.
     */
    private void setClickPoint() {
        EvtData mEvtData = new EvtData();
        mEvtData.setNetworkState();
        EvlEvent mEvlEvent = EvlEventFactory.clickEventWithData("NOTIFICATION_Messages_Comments_Click", mEvtData);
        EvlTracker.getInstance().dispatchEvent(mEvlEvent);
    }

    /**
     * Fills the event from the first non-null of col, music and buzz, checked in that order. A
     * buzz always reports the item type "BUZZ". When all three are null, the event is still
     * dispatched, with empty data.
     */
    private void setTrackData(Message message) {
        EvtData mEvtData = new EvtData();
        Col col = message.getCol();
        Music music = message.getMusic();
        Buzz buzz = message.getBuzz();
        if (col != null) {
            mEvtData.setItemID(col.getItemID());
            mEvtData.setItemType(col.getBeanType());
            mEvtData.setRcmdEngine(col.getRcmdEngine());
            mEvtData.setRcmdEngineVersion(col.getRcmdEngineVersion());
        } else if (music != null) {
            mEvtData.setItemID(music.getItemID());
            mEvtData.setItemType(music.getBeanType());
            mEvtData.setRcmdEngine(music.getRcmdEngine());
            mEvtData.setRcmdEngineVersion(music.getRcmdEngineVersion());
        } else if (buzz != null) {
            mEvtData.setItemID(buzz.getBuzzID());
            mEvtData.setItemType("BUZZ");
            mEvtData.setRcmdEngine(buzz.getRcmdEngine());
            mEvtData.setRcmdEngineVersion(buzz.getRcmdEngineVersion());
        }
        EvlEvent mEvlEvent = new EvlEvent();
        mEvlEvent.setEvtID("NOTIFICATIONCOMMENTS_CLICK");
        mEvlEvent.setEvtTrigger("CLICK");
        mEvlEvent.setEvtCat("ITEM");
        mEvlEvent.setEvtData(mEvtData);
        EvlTracker.getInstance().dispatchEvent(mEvlEvent);
    }

    /**
     * Replaces each ${hrefN} placeholder with " @ " plus the name from the comment's item infos
     * and marks that text with a color span and a CommentLinkSpan. commentOrBeComment picks which
     * expandable view also gets the result: true means expand_comment_des and false means
     * expand_be_comment_des.
     */
    private void setcontentChangeLink(String contentEx, EmojiconTextView tv_content, Comment comment, EmojiCommentExpandableTextView expand_comment_des, EmojiBeCommentExpandableTextView expand_be_comment_des, boolean commentOrBeComment, boolean isCommentEmoji, Message message) {
        // The text lives in a one-element array so the loop can replace it in place.
        String[] content = new String[]{contentEx};
        // Any exception is swallowed, so on failure the views keep whatever text the caller set
        // before this call.
        try {
            // Span handling runs only when the text contains ${href0}. Text whose placeholders
            // start at a higher index takes the plain branch below.
            if (contentEx.contains("${href0}")) {
                // LinkMovementMethod is set before the null checks, so tv_content keeps it even
                // when the method returns early.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                List<CommentLinkInfo> list = new ArrayList<>();
                if (comment == null) {
                    return;
                }
                if (comment.getItemInfos() == null) {
                    return;
                }
                list.addAll(comment.getItemInfos());
                List<CommentLinkSpan> spanList = new ArrayList<>();
                List<ForegroundColorSpan> spanList2 = new ArrayList<>();
                int start = 0;
                // Placeholders are looked up in the text as already changed by earlier
                // replacements, so each indexOf already includes the growth from earlier " @ name"
                // insertions. Example: "hi ${href0}" with name "Bob" gives indexOf 3 and the text
                // "hi  @ Bob".
                for (int i = 0; i < list.size(); i++) {
                    int indexOf = content[0].indexOf("${href" + i + "}");
                    // start adds the loop index to the position found, and the span below is built
                    // with start + 2. The second loop subtracts i and 2 again.
                    start = i + indexOf;

                    //${href}换成text
                    content[0] = content[0].replace("${href" + i + "}", " @ " + list.get(i).getName());

                    //最终计算出开始和结束位置
                    int end = list.get(i).getName().length() + 3;
                    String type = list.get(i).getItemType();
                    CommentLinkInfo linkInfo = list.get(i);
                    SpannableString chapterContent = new SpannableString(content[0]);

                    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_00A0BF));
                    CommentLinkSpan imageSpan = new CommentLinkSpan(new ValueCallback2() {
                        @Override
                        public void onValue(Object value) {
                        }
                    }, linkInfo, type, mContext, start + 2, end);
                    chapterContent.setSpan(mForegroundColorSpan, indexOf + 2, indexOf + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanList.add(imageSpan);
                    spanList2.add(mForegroundColorSpan);
                }
                // Spans are placed on one SpannableString built from the fully replaced text, so
                // no later replacement can shift their positions.
                SpannableString chapterContent = new SpannableString(content[0]);
                for (int i = 0; i < spanList.size(); i++) {
                    // When getStart and getEnd give back the start + 2 and end passed at
                    // construction, this range is exactly [indexOf, indexOf + end). For "hi  @
                    // Bob" that is 3 to 9, which covers " @ Bob". The color span and the link span
                    // share that range.
                    chapterContent.setSpan(spanList2.get(i), spanList.get(i).getStart() - i - 2, spanList.get(i).getStart() + spanList.get(i).getEnd() - i - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    chapterContent.setSpan(spanList.get(i), spanList.get(i).getStart() - i - 2, spanList.get(i).getStart() + spanList.get(i).getEnd() - i - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // The emoji flag is set before the text so the view renders the new text with it.
                tv_content.setIsEmoji(isCommentEmoji);
                tv_content.setText(chapterContent);
                if (commentOrBeComment) {
                    if (expand_comment_des != null) {
                        expand_comment_des.setText(chapterContent);
                    }
                } else {
                    if (expand_be_comment_des != null) {
                        expand_be_comment_des.setText(chapterContent);
                    }
                }
                // tv_content's click listener is replaced here, but it makes the same emoji-hiding
                // call that convert bound.
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickItemHideEmojListener != null) {
                            mClickItemHideEmojListener.onValue(null);
                        }
                    }
                });
                if (expand_comment_des != null) {
                    expand_comment_des.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mClickItemHideEmojListener != null) {
                                mClickItemHideEmojListener.onValue(null);
                            }
                        }
                    });
                }
                if (expand_be_comment_des != null) {
                    expand_be_comment_des.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mClickItemHideEmojListener != null) {
                                mClickItemHideEmojListener.onValue(null);
                            }
                        }
                    });
                }
            } else {
                // Without placeholders the text is wrapped unchanged in a SpannableString and goes
                // to the same views as in the link branch.
                SpannableString chapterContent = new SpannableString(contentEx);
                tv_content.setIsEmoji(isCommentEmoji);
                tv_content.setText(chapterContent);
                if (expand_comment_des != null || expand_be_comment_des != null) {
                    if (commentOrBeComment) {
                        if (expand_comment_des != null) {
                            expand_comment_des.setText(chapterContent);
                        }
                    } else {
                        if (expand_be_comment_des != null) {
                            expand_be_comment_des.setText(chapterContent);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    /**
     * Stores the result of copy() on the argument, then forces the play and visit sources to
     * "Notification_Messages", so those two fields never take the caller's values. A null argument
     * throws NullPointerException.
     */
    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData.copy();
        this.sourceEvtData.setPlaySource("Notification_Messages");
        this.sourceEvtData.setVisitSource("Notification_Messages");
    }

    @Override
    public void convert(BaseViewHolderEx helper, Message item) {
        // Runs before the null checks below, so the base class gets the row, its position and the
        // item even when nothing else is bound.
        super.convertAddShowView(helper.itemView(), helper.layoutPosition(), item);
        // The skin is applied to the whole row before the background tint below, so the tint with
        // SkinAttribute.bgColor3 is applied after it.
        SkinHelper.getInstance().applySkin(helper.itemView());
        EmojiconTextView tv_content = (EmojiconTextView) helper.getViewOrNull(R.id.tv_content);
        EmojiconTextView tv_at_content = helper.getViewOrNull(R.id.tv_at_content);
        ImageView iv_icon = helper.getViewOrNull(R.id.iv_icon);
        TextView tv_name = helper.getViewOrNull(R.id.tv_name);
        TextView tv_time = helper.getViewOrNull(R.id.tv_time);
        if (tv_time != null && tv_time.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) tv_time.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        RelativeLayout item_layout = helper.getViewOrNull(R.id.item_layout);
        RelativeLayout info_layout = helper.getViewOrNull(R.id.info_layout);
        TextView info_name_tx = helper.getViewOrNull(R.id.info_name_tx);
        TextView info_type_tx = helper.getViewOrNull(R.id.info_type_tx);
        View bg_view = helper.getViewOrNull(R.id.bg_view_layout);
        ImageView info_img = helper.getViewOrNull(R.id.info_img);
        View comment_more_layout = helper.getViewOrNull(R.id.comment_more_layout);
        // A GradientDrawable background is recolored directly. Any other non-null drawable gets
        // bgColor3 as a SRC_ATOP color filter, and a null background is left alone.
        Drawable background = comment_more_layout.getBackground();
        if (background != null && background instanceof GradientDrawable) {
            ((GradientDrawable) comment_more_layout.getBackground()).setColor(SkinAttribute.bgColor3);
        } else {
            if (background != null) {
                comment_more_layout.getBackground().setColorFilter(SkinAttribute.bgColor3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        //适配表情并点击表情适配
        EmojiBeCommentExpandableTextView expand_be_comment_des = helper.getViewOrNull(R.id.expand_be_comment_des);
        EmojiCommentExpandableTextView expand_comment_des = helper.getViewOrNull(R.id.expand_comment_des);
        // A null message or null comment stops binding here, after the background tint and before
        // any text or listeners are set.
        if (item == null)
            return;
        Comment comment = item.getComment();
        if (comment == null)
            return;
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickItemHideEmojListener != null) {
                    mClickItemHideEmojListener.onValue(null);
                }
            }
        });
        // A row tap first asks the host to hide the emoji panel and then sends the item click
        // event built by setTrackData.
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickItemHideEmojListener != null) {
                    mClickItemHideEmojListener.onValue(null);
                }
                setTrackData(item);
            }
        });
        tv_name.setText(comment.getUserName());
        tv_time.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // An empty avatar id loads a null URL, so the default user icon is shown instead of a
        // stale image.
        if (!TextUtils.isEmpty(comment.getAvatar())) {
            ImageLoader.setImageSized(iv_icon, ItemCache.getInstance().getAvatarUrl(comment.getAvatar()), R.drawable.icon_user_default, 0);
        } else {
            ImageLoader.setImageSized(iv_icon, null, R.drawable.icon_user_default, 0);
        }
        // Both text views are cleared before the command branches, so a command with no matching
        // branch leaves them empty instead of showing text from an earlier bind.
        tv_content.setText("");
        tv_at_content.setText("");

        String cmd = item.getCmd();
        // The command string decides the layout. Note, playlist and buzz comments use their own
        // init methods, and the four reply-style commands share the branch below.
        if ("CMD_NOTE_COMMENT".equals(cmd)) {
            initNote(item, tv_content, tv_at_content, comment, expand_comment_des, expand_be_comment_des, info_layout, info_img, info_name_tx, info_type_tx, bg_view);
        } else if ("CMD_PLAYLIST_CM".equals(cmd)) {//playlist
            initPlaylist(item, tv_content, tv_at_content, comment, expand_comment_des, expand_be_comment_des, info_layout, info_img, info_name_tx, info_type_tx, bg_view);
        } else if ("CMD_BUZZ_COMMENT".equals(cmd)) {
            initBuzz(item, tv_content, tv_at_content, comment, expand_comment_des, expand_be_comment_des, info_layout, info_img, info_name_tx, info_type_tx, bg_view);
        } else if ("CMD_REPLY_CM".equals(cmd) || "CMD_ARTIST_COMMENT".equals(cmd) || "CMD_VIDEO_COMMENT"
                .equals(cmd) || "CMD_SONG_COMMENT".equals(cmd)) {
            tv_at_content.setVisibility(View.VISIBLE);
            bg_view.setVisibility(View.VISIBLE);
            // The quoted line is the my_comment label plus the earlier comment, with " [Picture]"
            // if that comment had sources. It stays empty when there is no earlier comment.
            String commentText = mContext.getString(R.string.my_comment) + ": ";
            String content = "";
            if (comment.getBeComment() != null) {
                content = commentText + CommonUtils.trimTrailingNewlines(comment.getBeComment().getComment());
                List<String> imageURLs = comment.getBeComment().getSources();
                if (imageURLs != null && imageURLs.size() != 0) {
                    content += " [Picture]";
                }
            }

            // The reply text is taken from the comment as it is, with no trailing-newline
            // trimming, and " [Picture]" is appended when it has sources.
            String contentEx = comment.getComment();
            List<String> imageUrls = comment.getSources();
            if (imageUrls != null && imageUrls.size() != 0) {
                contentEx += " [Picture]";
            }

            // Artist, video and song comments show the reply without a background and without a
            // prefix.
            if ("CMD_ARTIST_COMMENT".equals(cmd) || "CMD_VIDEO_COMMENT"
                    .equals(cmd) || "CMD_SONG_COMMENT".equals(cmd)) {
                bg_view.setVisibility(View.GONE);
                // Link names for the reply text are taken from the reply's own item infos.
                setcontentChangeLink(contentEx, tv_content, comment, expand_comment_des, null, true, comment.getIsCommentEmoji(), item);
            } else {
                // For CMD_REPLY_CM the reply is prefixed with "@", the me label and ": ". With the
                // label "Me" and reply "hi", the text becomes "@Me: hi".
                setcontentChangeLink("@" + mContext.getString(R.string.me) + ": " + contentEx, tv_content, comment, expand_comment_des, null, true, comment.getIsCommentEmoji(), item);
            }
            // The quoted comment goes to tv_at_content with commentOrBeComment false, so
            // expand_be_comment_des receives it. Its links come from the earlier comment's own
            // item infos.
            setcontentChangeLink(content, tv_at_content, comment.getBeComment(), null, expand_be_comment_des, false, comment.getIsCommentEmoji(), item);

            info_layout.setVisibility(View.VISIBLE);
            info_img.setVisibility(View.VISIBLE);
            // The target type picks the card filler: COL, EXCLUSIVE, MUSIC or NOTE. Any other type
            // leaves the card visible with its current contents.
            String targetType = comment.getTargetType();
            if (TextUtils.equals(targetType, "COL")) {
                initCol(item, info_layout, info_img, info_name_tx, info_type_tx);
            } else if (TextUtils.equals(targetType, "EXCLUSIVE")) {
                initReplyBuzz(item, info_layout, info_img, info_name_tx, info_type_tx);
            } else if (TextUtils.equals(targetType, "MUSIC")) {
                initMusic(item, info_layout, info_img, info_name_tx, info_type_tx);
            } else if (TextUtils.equals(targetType, "NOTE")) {
                initReplyNote(item, info_layout, info_img, info_name_tx, info_type_tx);
            }
        }
    }

    private void reportComment(Comment item) {
    }
}
