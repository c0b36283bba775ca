/*
 * Turns incoming gift messages into on-screen effects in three lanes: two stacked rows for
 * ordinary gifts and a full-screen image for gifts of type "2". Each lane has its own queue and
 * busy flag. addItem queues a message and, if the lane is idle, marks it busy and posts the lane's
 * code to mHandler. The lane's run method pops the head and starts its animations. When the exit
 * animation ends, the lane posts its code again until the queue is empty, then clears the flag. A
 * row counts its gift number up with repeated scale pulses, and reset drops all pending work and
 * state.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.vo.msg_vo.MsgVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.ImageLoader;
import com.facebook.drawee.SimpleImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.AnimationAbsListener;
import com.obnovan.base.utils.AnimiUtils;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * <p/>
 * 特效管理
 */
public class LiveEffectWrap implements LiveConstants {
    /**
     * Used as the Handler "what" codes, one per lane, so each lane's next step is a single queued
     * message.
     */
    private final int TYPE_ANIMI_TOP = 0;
    private final int TYPE_ANIMI_BOTTON = 1;
    private final int TYPE_ANIMI_FULL = 2;
    /**
     * Gate checked by addItem and handleMessage. It is false only inside reset, so messages and
     * items arriving then are ignored.
     */
    boolean isRunning = true;
    /**
     * True from the moment addItem schedules the top lane until that lane finds its queue empty.
     * This covers queued, showing and sliding-out rows, and keeps a second start message from
     * being posted.
     */
    boolean isTopAnimiRunning = false;
    boolean isBottonAnimiRunning = false;
    boolean isfullAnimirunning = false;
    /**
     * Read from the device once in the constructor.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Container the gift rows are added to and removed from. gift_big_bg is the single view reused
     * for every full-screen gift.
     */
    RelativeLayout live_effect_small;
    SimpleImageView gift_big_bg;
    /**
     * Bottom margins of the top and bottom rows. The constructor replaces both defaults with
     * values from resources.
     */
    int mMarginBpttpn1 = 314;
    int mMarginBotton2 = 468;
    Activity mActivity;
    LayoutInflater inflater;
    /**
     * Row height in pixels from resources. It sizes each row and is also how far a row slides up
     * when it leaves.
     */
    int mViewHeight = 100;
    /**
     * FIFO queues of messages still waiting. A message being shown has already been removed from
     * its queue.
     */
    ArrayList<MsgVo> listTopGift;
    ArrayList<MsgVo> listBottonGift;
    ArrayList<MsgVo> listFullGift;
    /**
     * Message shown in each row right now. addItem folds a repeat sender's count into it while
     * that row's lane is busy.
     */
    MsgVo mTopMsgVo;
    MsgVo mBottonMsgVo;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this object. All lane steps and delayed runnables run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that reach the handler while isRunning is false are dropped rather than
            // run.
            if (isRunning) {
                LogApp.e("handleMessage", "VideoEffectWrap" + msg.what);
                switch (msg.what) {
                    case TYPE_ANIMI_TOP:
                        runTopView();
                        break;
                    case TYPE_ANIMI_BOTTON:
                        runBottonView();
                        break;
                    case TYPE_ANIMI_FULL:
                        runFullview();
                        break;
                }
            }
        }
    };
    /**
     * Receives a chat copy of each gift. Both it and the user callback may be null, and each use
     * checks for that.
     */
    ReplyWrap mReplyWrap;
    LoadUserInfo.LoadUserCallBack mLoadUserCallBack;


    /**
     * Caches screen size and the two views and sizes the rows from resources. After this, addItem
     * can be called.
     */
    public LiveEffectWrap(Activity ctx, View rootview, VideoVo videovo, int VideoState,
                          ReplyWrap mReplyWrap, LoadUserInfo.LoadUserCallBack mLoadUserCallBack) {
        this.mActivity = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.mLoadUserCallBack = mLoadUserCallBack;
        this.mReplyWrap = mReplyWrap;
        screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
        screenHeight = DeviceInfoUtil.getScreenHeight(mActivity);
        mViewHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60);
        live_effect_small = (RelativeLayout) rootview.findViewById(R.id.live_effect_small);
        gift_big_bg = (SimpleImageView) rootview.findViewById(R.id.gift_big_bg);
        mMarginBotton2 = mActivity.getResources().getDimensionPixelSize(R.dimen.dp_27);
        // Stacks the top row directly on the bottom row. With a row height of 100 and a bottom
        // margin of 20, the bottom row sits 20 up and the top row 120 up.
        mMarginBpttpn1 = mViewHeight + mMarginBotton2;
        listTopGift = new ArrayList<>();
        listBottonGift = new ArrayList<>();
        listFullGift = new ArrayList<>();
        isRunning = true;
    }

    /**
     * Routes a message to a lane and starts that lane when idle. Null messages are ignored.
     */
    public void addItem(MsgVo vo) {
        if (isRunning && vo != null) {
            // The gift type string "2" selects the full-screen lane, and every other value, null
            // included, takes the row path.
            if ("2".equals(vo.getGifttype())) {
                listFullGift.add(vo);
                if (!isfullAnimirunning) {
                    isfullAnimirunning = true;
                    mHandler.sendEmptyMessage(TYPE_ANIMI_FULL);
                }
            } else {
                // A sender is matched by user id alone, against the row currently showing. A match
                // adds its count to that row's message instead of queuing. With 3 showing and 2
                // arriving the row's nums becomes "5", and the pulse loop reads it again so the
                // count keeps going.
                if (mTopMsgVo != null && mTopMsgVo.getUserid().equals(vo.getUserid()) && isTopAnimiRunning) {
                    int srcNumber = StringUtil.string2int(mTopMsgVo.getNums());
                    int addNumber = StringUtil.string2int(vo.getNums());
                    mTopMsgVo.setNums(String.valueOf(srcNumber + addNumber));
                } else if (mBottonMsgVo != null && mBottonMsgVo.getUserid().equals(vo.getUserid()) && isBottonAnimiRunning) {
                    int srcNumber = StringUtil.string2int(mBottonMsgVo.getNums());
                    int addNumber = StringUtil.string2int(vo.getNums());
                    mBottonMsgVo.setNums(String.valueOf(srcNumber + addNumber));
                } else {
                    // Balances the two row queues, with ties going to the top. Both empty puts the
                    // item on top, and then top 1 against bottom 0 puts the next one on the
                    // bottom.
                    if (listTopGift.size() <= listBottonGift.size()) {
                        listTopGift.add(vo);
                        if (!isTopAnimiRunning) {
                            // The flag is set before the message is posted, so a second addItem
                            // before the handler runs only queues its item.
                            isTopAnimiRunning = true;
                            mHandler.sendEmptyMessage(TYPE_ANIMI_TOP);
                        }
                    } else {
                        listBottonGift.add(vo);
                        if (!isBottonAnimiRunning) {
                            isBottonAnimiRunning = true;
                            mHandler.sendEmptyMessage(TYPE_ANIMI_BOTTON);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one gift row, attaches it at the lane's margin and plays its sequence. The row slides
     * in, and 200 ms later the gift icon slides in too. The number then pulses once per count,
     * posting the message to the reply list after each pulse. Finally the row slides up and out,
     * which hands control back to the lane.
     */
    private void addView(final MsgVo mMsgvo, final boolean istop) {
        // Inflated without a parent. It stays invisible until its slide-in actually starts, so it
        // doesn't flash in place first.
        View view = inflater.inflate(R.layout.ef_item_effect, null);
        view.setVisibility(View.INVISIBLE);
        // The count runs from index up to index + nums, with nums read again at each pulse so
        // gifts folded in later extend it. With index "0" and nums "3" the limit is 3, so pulses
        // show 0, 1 and 2, and the row leaves after the third.
        final int mStartIndex = StringUtil.string2int(mMsgvo.getIndex());
        SimpleImageView user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
        user_photo.setImageURI(mMsgvo.getPhoto());
        user_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (mLoadUserCallBack != null) {
                    mLoadUserCallBack.LoadUserInfo(mMsgvo.getUserid());
                }
            }
        });
        final SimpleImageView gift_icon = (SimpleImageView) view.findViewById(R.id.gift_icon);
        gift_icon.setImageURI(mMsgvo.getUrl());
        ImageView user_v = (ImageView) view.findViewById(R.id.user_v);
        PublicUtils.setVip(user_v, mMsgvo.getIsvip());
        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        PublicUtils.setNickName(user_name, mMsgvo.getNickname());
        TextView gift_des = (TextView) view.findViewById(R.id.gift_des);
        gift_des.setText("送了一个" + mMsgvo.getName());
        final TextView gift_number = (TextView) view.findViewById(R.id.gift_number);
        gift_number.setText(mMsgvo.getNums());
        final View gift_scale = view.findViewById(R.id.gift_scale);
        gift_scale.setVisibility(View.INVISIBLE);
        // The row fills the width at a fixed height and is anchored to the container's bottom
        // edge, so only the bottom margin separates the two lanes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int mMarginBotton2 = this.mMarginBotton2;
        int marginbotton;
        if (istop) {
            marginbotton = mMarginBpttpn1;
        } else {
            marginbotton = this.mMarginBotton2;
        }
        params.bottomMargin = marginbotton;
        live_effect_small.addView(view, params);
        // The number pulses start only after the row's slide-in ends, and the first pulse is
        // started here.
        playLeftIn(view, new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                AnimationAbsListener mAnimatorListenerAdapter = new AnimationAbsListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gift_scale.clearAnimation();
                        // index is rewritten on the message after each pulse, so it holds the
                        // number just shown.
                        int value = StringUtil.string2int(mMsgvo.getIndex());
                        // Runs once per pulse, so a count of 3 adds the gift to the reply list
                        // three times.
                        if (mReplyWrap != null) {
                            mMsgvo.setContent("送了一个" + mMsgvo.getName() + "<img src='" + mMsgvo.getUrl() + "'/>");
                            mReplyWrap.addData(mMsgvo);
                        }
                        // On the last number the row holds for 500 ms, then slides up and out
                        // unless more gifts were folded in meanwhile.
                        if (value + 1 >= mStartIndex + StringUtil.string2int(mMsgvo.getNums())) {
                            // Keeps this listener so the delayed runnable can restart the same
                            // pulse loop if the count grew.
                            final AnimationAbsListener mNextListener = this;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The limit is rechecked after the pause. If nums went from
                                    // "3" to "5" during the 500 ms, 3 < 5, so the row shows 3 and
                                    // then 4 before leaving.
                                    if (value + 1 < mStartIndex + StringUtil.string2int(mMsgvo.getNums())) {
                                        mMsgvo.setIndex(String.valueOf((value + 1)));
                                        playScaleNumber(gift_scale, mNextListener);
                                    } else {
                                        playTopOut(view, istop);
                                    }
                                }
                            }, 500);

                        } else {
                            mMsgvo.setIndex(String.valueOf((value + 1)));
                            playScaleNumber(gift_scale, this);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Shows the number as each pulse begins, so the first pulse shows the
                        // starting index.
                        gift_number.setText(mMsgvo.getIndex());
                        gift_scale.setVisibility(View.VISIBLE);
                    }
                };
                playScaleNumber(gift_scale, mAnimatorListenerAdapter);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        // The icon uses the same slide-in, 200 ms behind the row, so it arrives as a second
        // motion.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playLeftIn(gift_icon, new AnimationAbsListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gift_icon.clearAnimation();
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        gift_icon.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 200);

    }

    /**
     * Slides the row up by one row height while fading it out over 300 ms, then advances the lane.
     * AnimationSet(false) lets each child keep its own interpolator.
     */
    private void playTopOut(final View view, final boolean istop) {
        Animation hide = new TranslateAnimation(0, 0, 0, -(mViewHeight));
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0f);
        hide.setDuration(300);
        alpha.setDuration(300);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(hide);
        set.addAnimation(alpha);
        set.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The lane stays busy while its queue has items and posts its next step. Only an
                // empty queue clears the shown message and the busy flag.
                if (istop) {
                    if (listTopGift != null && listTopGift.size() > 0) {
                        mHandler.sendEmptyMessage(TYPE_ANIMI_TOP);
                    } else {
                        mTopMsgVo = null;
                        isTopAnimiRunning = false;
                    }
                } else {
                    if (listBottonGift != null && listBottonGift.size() > 0) {
                        mHandler.sendEmptyMessage(TYPE_ANIMI_BOTTON);
                    } else {
                        mBottonMsgVo = null;
                        isBottonAnimiRunning = false;
                    }
                }
                // Removal is posted rather than done here, so the row isn't detached from inside
                // its own animation callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (live_effect_small != null) {
                            live_effect_small.removeView(view);
                        }
                    }
                });
            }
        });
        view.startAnimation(set);
    }

    /**
     * One 150 ms pulse from scale 1.0 to 1.5. The listener passed in drives the count loop through
     * its start and end callbacks.
     */
    private void playScaleNumber(View view, AnimationAbsListener mAnimatorListenerAdapter) {
        Animation animatorSet = AnimiUtils.getScale(150, 1.0f, 1.5f, false);
        animatorSet.setAnimationListener(mAnimatorListenerAdapter);
        view.startAnimation(animatorSet);
    }

    /**
     * Loads a fresh animation on every call, so the row and its icon never share one instance.
     */
    private void playLeftIn(View view, AnimationAbsListener mAnimationAbsListener) {
        Animation leftIn = AnimationUtils.loadAnimation(mActivity, R.anim.gift_alpha_left_in);
        leftIn.setAnimationListener(mAnimationAbsListener);
        view.startAnimation(leftIn);
    }

    /**
     * Pops the head of the top queue, records it as the shown message for folding, and builds its
     * row. An empty queue marks the lane idle instead.
     */
    private void runTopView() {
        if (listTopGift != null && listTopGift.size() > 0) {
            mTopMsgVo = listTopGift.get(0);
            listTopGift.remove(0);
            addView(mTopMsgVo, true);
        } else {
            mTopMsgVo = null;
            isTopAnimiRunning = false;
        }
    }

    /**
     * Bottom-lane twin of runTopView, using the bottom queue, message and margin.
     */
    private void runBottonView() {
        if (listBottonGift != null && listBottonGift.size() > 0) {
            mBottonMsgVo = listBottonGift.get(0);
            listBottonGift.remove(0);
            addView(mBottonMsgVo, false);
        } else {
            mBottonMsgVo = null;
            isBottonAnimiRunning = false;
        }
    }

    /**
     * Shows the GIF resource for delaytime ms, then fades it out over 1000 ms. isNextAni decides
     * whether the fade's end pulls the next full-screen gift.
     */
    public void playGift(final SimpleImageView view, int resid, int delaytime, final boolean isNextAni) {
        view.setVisibility(View.VISIBLE);
        ImageLoader.LoadImageWithGif(mActivity, view, resid);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playHideAlpha(view, 1000, isNextAni);
            }
        }, delaytime);
    }

    /**
     * Like playGift, but the view slides in from the right for delaytime ms with acceleration and
     * fades as soon as the slide ends.
     */
    public void playGift8(final SimpleImageView view, int resid, int delaytime, final boolean isNextAni) {
        view.setVisibility(View.VISIBLE);
        ImageLoader.LoadImageWithGif(mActivity, view, resid);
        Animation trans = AnimationUtils.loadAnimation(mActivity, R.anim.gift_right_in);
        trans.setDuration(delaytime);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                playHideAlpha(view, 1000, isNextAni);
            }
        });
        view.startAnimation(trans);
    }

    /**
     * Grows the image from 20% to full size around a point 60% across and 40% down the view. At
     * the same time it fades in over 1000 ms, then holds 1500 ms after the scale ends before
     * fading out.
     */
    public void playFlower(final SimpleImageView view, int resid, int time, final boolean isNextAni) {
        view.setVisibility(View.VISIBLE);
        view.setImageURI(resid);
        view.clearAnimation();
        Animation scale = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0.4f);
        scale.setDuration(time);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after keeps the full size and opacity through the 1500 ms hold instead of snapping
        // back.
        scale.setFillAfter(true);
        scale.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playHideAlpha(view, 1000, isNextAni);
                    }
                }, 1500);

            }
        });

        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setFillAfter(true);
        alpha.setDuration(1000);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(alpha);

        view.startAnimation(set);
    }

    /**
     * Slides and scales the GIF in from the left over time ms and holds 1500 ms before fading. The
     * view is made visible only when the slide starts.
     */
    public void playBoatLeftIn(final SimpleImageView view, int resid, int time, final boolean isNextAni) {
        Animation leftIn = AnimationUtils.loadAnimation(mActivity, R.anim.gift_scale_left_in);
        leftIn.setDuration(time);
        ImageLoader.LoadImageWithGif(mActivity, view, resid);
        leftIn.setInterpolator(new DecelerateInterpolator());
        leftIn.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Always passes false here, so this effect's end never pulls the next
                        // full-screen gift.
                        playHideAlpha(view, 1000, false);
                    }
                }, 1500);

            }

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(leftIn);
    }

    /**
     * Fades the view out over 1000 ms, then hides it. When isNextAnit is set, the end also
     * continues the full-screen lane, either posting the next step or marking the lane idle.
     */
    private void playHideAlpha(final View view, final int time, final boolean isNextAnit) {
        Animation alpha = new AlphaAnimation(1.0f, 0f);
        alpha.setDuration(1000);
        alpha.setFillAfter(false);
        alpha.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE after the fade is what hides the view, since fill-after is off and the view
                // would otherwise snap back to opaque.
                view.setVisibility(View.GONE);
                view.destroyDrawingCache();
                view.clearAnimation();
                if (isNextAnit) {
                    if (listFullGift != null && listFullGift.size() > 0) {
                        mHandler.sendEmptyMessage(TYPE_ANIMI_FULL);
                    } else {
                        isfullAnimirunning = false;
                    }
                }
            }
        });
        view.startAnimation(alpha);
    }

    /**
     * Pops the head of the full-screen queue and plays the GIF mapped to its gift id. A known gift
     * takes 4000 ms shown plus 1000 ms fading before the lane moves on.
     */
    private void runFullview() {
        if (listFullGift != null && listFullGift.size() > 0) {
            MsgVo mMsgvo = listFullGift.get(0);
            // Posted once per full-screen gift, before the gift id is checked, so skipped ids
            // still reach the reply list.
            if (mReplyWrap != null) {
                mMsgvo.setContent("送了一个" + mMsgvo.getName() + "<img src='" + mMsgvo.getUrl() + "'/>");
                mReplyWrap.addData(mMsgvo);
            }
            listFullGift.remove(0);
            // Ids "6", "7" and "8" each show a GIF fit-centered in the big view.
            switch (mMsgvo.getGift()) {
                case "6":
                    gift_big_bg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    playGift(gift_big_bg, R.drawable.gift_fireworks, 4000, true);
                    break;
                case "7":
                    gift_big_bg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    playGift(gift_big_bg, R.drawable.gift_520, 4000, true);
                    break;
                case "8":
                    gift_big_bg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    playGift(gift_big_bg, R.drawable.gift_shoes, 4000, true);
                    break;
                // Any other id reposts the lane's step, skipping straight to the next queued gift.
                // The step that finds the queue empty then marks the lane idle.
                default:
                    mHandler.sendEmptyMessage(TYPE_ANIMI_FULL);
                    break;
            }
        } else {
            isfullAnimirunning = false;
        }
    }

    /**
     * Returns the wrap to its just-constructed state, so the same instance can take new gifts
     * afterwards.
     */
    public void reset() {
        isRunning = false;
        // Cancels every pending step, including pulse pauses, icon delays and row removals. This
        // keeps stale callbacks from running against the cleared queues.
        mHandler.removeCallbacksAndMessages(null);
        listTopGift.clear();
        listBottonGift.clear();
        listFullGift.clear();
        mTopMsgVo = null;
        mBottonMsgVo = null;
        isTopAnimiRunning = false;
        isBottonAnimiRunning = false;
        isfullAnimirunning = false;
        if (live_effect_small != null) {
            live_effect_small.removeAllViews();
        }
        if (gift_big_bg != null) {
            gift_big_bg.setVisibility(View.GONE);
        }
        // Re-enabled at the end, so the wrap accepts new gifts as soon as reset returns.
        isRunning = true;
    }


}
