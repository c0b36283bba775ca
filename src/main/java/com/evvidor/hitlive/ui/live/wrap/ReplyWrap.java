/*
 * Feeds the live chat ListView through a queue. addData appends to waitEnterlist and
 * addDataTolisthead puts a message at its front. A thread started in the constructor posts message
 * 0 every 100 ms while the queue has items. The handler then moves one message into volist, the
 * list given to CommentAdapter, and refreshes it. release stops the loop and drops volist. reset
 * clears both lists and re-queues the video's official text.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.live.wrap.adapter.CommentAdapter;
import com.evvidor.hitlive.vo.msg_vo.MsgVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.obnovan.base.utils.StringUtil;

import java.util.ArrayList;

public class ReplyWrap implements Runnable,LiveConstants{
	private ArrayList<MsgVo> volist = new ArrayList<MsgVo>();
	@SuppressLint("HandlerLeak")
	Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The head is moved only while running, so once release has run, queued messages stay
			// where they are.
			if (isRunning) {
				switch (msg.what) {
				case 0:
					if (waitEnterlist == null || waitEnterlist.size() <= 0) {
						return;
					}
					addToList(waitEnterlist.get(0));
					waitEnterlist.remove(0);
					mAdapter.updateDate();
					break;
				default:
					break;
				}
			}

		}
	};
	/**
	 * Starts true, so addData in the constructor can already queue the official text.
	 */
	private volatile boolean isRunning = true;
	Activity activity;
	CommentAdapter mAdapter;
	ArrayList<MsgVo> waitEnterlist = new ArrayList<MsgVo>();
	VideoVo mVieovo;
	public ReplyWrap(Activity act,View rootView,VideoVo vieovo,LoadUserInfo.LoadUserCallBack uuii,int STATE_VIDEO) {
		mVieovo = vieovo;
		activity = act;
		isRunning = true;
		ListView listView = (ListView) rootView.findViewById(R.id.live_botton_chat_list);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalFadingEdgeEnabled(false);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 禁用越界滚动效果
        listView.setCacheColorHint(0);//取消ListView options选择时的背景色
		listView.setDividerHeight(0);
		listView.setDivider(null);
		// Keeps the list scrolled to the newest message as rows are added.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mAdapter = new CommentAdapter(act, volist,uuii);
		listView.setAdapter(mAdapter);
		// A non-empty official text is queued as the first chat line.
		if (!TextUtils.isEmpty(vieovo.getOfficialtext())) {
			MsgVo mMsgvo = new MsgVo();
			mMsgvo.setContent(vieovo.getOfficialtext());
			addData(mMsgvo);
		}
		new Thread(this).start();
	}
	
	public void release() {
		isRunning = false;
		if (volist != null) {
			volist.clear();
			volist = null;
		}
	}

	/**
	 * Messages that are null or have empty content are dropped. Nothing is accepted after release.
	 */
	public void addData(MsgVo vo){
		if(!isRunning){
			return;
		}
		if (waitEnterlist != null && vo != null&&
		  !StringUtil.isEmpty(vo.getContent())) {
			waitEnterlist.add(vo);
		}
	}
	/**
	 * Inserting at index 0 makes this message the next one the handler moves.
	 */
	public void addDataTolisthead(MsgVo vo){
		if(!isRunning){
			return;
		}
		if (waitEnterlist != null && vo != null&&
		  !StringUtil.isEmpty(vo.getContent())) {
			waitEnterlist.add(0,vo);
		}
	}
	private void addToList(MsgVo vo) {
		if(!isRunning){
			return;
		}
		if (volist == null) {
			volist = new ArrayList<MsgVo>();
		}
		if (vo != null) {
			volist.add(vo);
			// Each add is followed by this check, so size reaches at most 101. The loop then runs
			// once and removes index 0, the oldest line, leaving 100.
			if (volist.size() > 100) {
				for (int i = 0; i < volist.size()-100; i++) {
					volist.remove(i);
				}
				return;
			}
		}
	}
	
	@Override
	public void run() {
		// Only isRunning ends the loop. An interrupt is printed and the loop keeps polling.
		while(isRunning){
			if(waitEnterlist!=null&&waitEnterlist.size()>0){
				commentHandler.sendEmptyMessage(0);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * The running flag is left unchanged, and the official text goes through the queue like any
	 * other message.
	 */
	public void reset(VideoVo videovo) {
		waitEnterlist.clear();
		volist.clear();
		mVieovo = videovo;
		if (!TextUtils.isEmpty(mVieovo.getOfficialtext())) {
			MsgVo mMsgvo = new MsgVo();
			mMsgvo.setContent(mVieovo.getOfficialtext());
			addData(mMsgvo);
		}
		mAdapter.updateDate();
	}

}
