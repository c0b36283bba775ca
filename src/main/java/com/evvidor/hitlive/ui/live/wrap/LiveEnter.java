/*
 * Opens a watch screen for a video after the server confirms the video can still be entered. An
 * enterVideo overload takes either a VideoVo or a show id and user id and runs local checks.
 * clickVideoEnter then checks connectivity and asks the user to confirm when Wi-Fi is not
 * connected. enterRequest posts the entry request, and its success callback launches a watch
 * activity through VideoEnter. The isClickToWatchRecord flag and the shared progress dialog are
 * set when an attempt starts and restored on the paths that end it, so one attempt runs at a time;
 * resume() restores both from the host's side.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.live.LiveWatchActivity;
import com.evvidor.hitlive.ui.live.RecordWatchActivity;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.obnovan.base.line.BestLine;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.widgets.DialogCustom;

import java.util.HashMap;

public class LiveEnter {
	private Activity activity;

	/**
	 * Created on demand and set to null on hide, so each show that follows a hide builds a new
	 * dialog.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Replaced by every enterVideo call and used only by the -36 branch of enterRequest(VideoVo).
	 */
	DeleteDelegate deleteDelegate;

	/**
	 * True means a new attempt may start. enterVideo clears it, and failures, rejections, a
	 * cancelled confirmation and the delayed step in VideoEnter set it back.
	 */
	boolean isClickToWatchRecord = true;// 防止点击时多次进入
	/**
	 * Set only by the three-argument enterVideo and never cleared, so a later call on the same
	 * instance still finishes the page through it. When it is null, failures only show toasts.
	 */
	FinishCurVideoDelegate mFinishCurVideoPageDelegate;

	public LiveEnter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Releases the guard and dismisses any dialog, so a new attempt can start whatever state the
	 * last one left.
	 */
	public void resume() {
		isClickToWatchRecord = true;
		hideProgressDialog();
	}

	protected void showProgressDialog(int msg) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(activity, msg, false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void hideProgressDialog() {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
		// Setting the field to null pairs with the null check in showProgressDialog, so no
		// dismissed dialog is shown again.
		progressDialog = null;
	}

	/** 当视频无效时，该页面finish掉 */
	public static interface FinishCurVideoDelegate {
		public void finishCurVideo();
	}

	public void enterVideo(VideoVo vo, LiveEnter.DeleteDelegate deleteDelegate,
			LiveEnter.FinishCurVideoDelegate mEnterNewVideoFinishCur) {
		// Stored before delegating so the checks and callbacks below can finish the current page.
		mFinishCurVideoPageDelegate = mEnterNewVideoFinishCur;
		enterVideo(vo, deleteDelegate);
	}

	public void enterVideo(String shoid, String userid, DeleteDelegate deleteDelegate) {
		this.deleteDelegate = deleteDelegate;
		// The call is ignored when the throttle check reports true or an attempt is pending. The
		// delete delegate has already been replaced even when the call is ignored.
		if (ToolUtils.isRunMultiInTime(1) || !isClickToWatchRecord) {
			return;
		}
		// Cleared before any network work. From here each ending path has to set it back, or later
		// taps are ignored until resume().
		isClickToWatchRecord = false;
		showProgressDialog(R.string.watting_enter);
		clickVideoEnter(shoid, userid);
	}

	public void enterVideo(VideoVo vo, DeleteDelegate deleteDelegate) {
		this.deleteDelegate = deleteDelegate;
		if (ToolUtils.isRunMultiInTime(1) || !isClickToWatchRecord) {
			return;
		}
		isClickToWatchRecord = false;

		showProgressDialog(R.string.watting_enter);

		if (vo != null) {
			// Types "0" and "3" end the attempt locally, with no request: the guard and dialog are
			// restored before the toast.
			if ("0".equals(vo.getVideotype())) {
				isClickToWatchRecord = true;
				hideProgressDialog();
				ToastTools.showToast(activity, "暂停中，请选择其他观看");
				if (mFinishCurVideoPageDelegate != null) {
					mFinishCurVideoPageDelegate.finishCurVideo();
				}
				return;
			}
			if ("3".equals(vo.getVideotype())) {
				isClickToWatchRecord = true;
				hideProgressDialog();
				ToastTools.showToast(activity, "视频已经过期,小主请移步");
				if (mFinishCurVideoPageDelegate != null) {
					mFinishCurVideoPageDelegate.finishCurVideo();
				}
				return;
			}
			clickVideoEnter(vo);
		} else {
			// A null vo ends the attempt. The toast text depends on whether a finish delegate
			// exists, and only that case finishes the page.
			isClickToWatchRecord = true;
			hideProgressDialog();
			if (mFinishCurVideoPageDelegate != null) {
				ToastTools.showToast(activity, "数据失效，选择其他视频观看");
				mFinishCurVideoPageDelegate.finishCurVideo();
			} else {
				ToastTools.showToast(activity, "数据失效，请下拉刷新列表");
			}
		}
	}

	private void clickVideoEnter(final VideoVo vo) {
		if (DeviceInfoUtil.isNetworkAvailable(activity)) {
			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the Wi-Fi NetworkInfo is checked, so on any other connected network the user
			// must confirm before the request is sent.
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo.isConnected()) {
				enterRequest(vo);
			} else {
				// 不是wift网络时提醒是否继续但并不销毁进度条
				if (!activity.isFinishing()) {
					// The progress dialog stays up behind this prompt. The right button goes on to
					// the request, and the left one ends the attempt the same way a failure does.
					DialogCustom.showAlignCenterDoubleDialog(activity, activity.getResources().getString(R.string.direct_broadcast_wift_warmming), "任性就要看！", "不看", new DialogCustom.CustomDialogDouble() {

						@Override
						public void rightButtonClicked() {
							enterRequest(vo);
						}

						@Override
						public void leftButtonClicked() {
							hideProgressDialog();
							isClickToWatchRecord = true;
							if (mFinishCurVideoPageDelegate != null) {
								mFinishCurVideoPageDelegate.finishCurVideo();
							}
						}
					});
				}
			}
		} else {
			// 没有网络的时候
			isClickToWatchRecord = true;
			hideProgressDialog();
			ToastTools.showToast(activity, R.string.network_failure);
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}
	}

	/**
	 * Same connectivity flow as clickVideoEnter(VideoVo), but keyed by show id and user id, so it
	 * ends in enterRequest(String, String).
	 */
	private void clickVideoEnter(final String showid, final String userid) {
		if (DeviceInfoUtil.isNetworkAvailable(activity)) {
			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo.isConnected()) {
				enterRequest(showid, userid);
			} else {
				// 不是wift网络时提醒是否继续但并不销毁进度条
				if (!activity.isFinishing()) {
					DialogCustom.showAlignCenterDoubleDialog(activity, activity.getResources().getString(R.string.direct_broadcast_wift_warmming), "任性就要看！", "不看", new DialogCustom.CustomDialogDouble() {

						@Override
						public void rightButtonClicked() {
							enterRequest(showid, userid);
						}

						@Override
						public void leftButtonClicked() {
							hideProgressDialog();
							isClickToWatchRecord = true;
							if (mFinishCurVideoPageDelegate != null) {
								mFinishCurVideoPageDelegate.finishCurVideo();
							}
						}
					});
				}
			}
		} else {
			// 没有网络的时候
			isClickToWatchRecord = true;
			hideProgressDialog();
			ToastTools.showToast(activity, R.string.network_failure);
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}
	}

	/** 去求进入的路线 */
	private void enterRequest(final String showid, String userid) {

		HashMap<String, String> bodyMap = new HashMap<String, String>();

		// Request body: the show id, join set to "1", the host's user id as fuid, and the device
		// network type as text.
		bodyMap.put("id", showid);
		bodyMap.put("join", "1");
		bodyMap.put("fuid", userid);
		bodyMap.put("network", DeviceInfoUtil.getNetType(activity) + "");

		RequestAbstraceCallBack commonrequestwarpdelegateimpl = new RequestAbstraceCallBack() {
			@Override
			public void requestServerFailure(Context cxt) {
				// A transport failure releases the guard and dialog and also finishes the current
				// page when a delegate is set.
				super.requestServerFailure(cxt);
				isClickToWatchRecord = true;
				hideProgressDialog();
				if (mFinishCurVideoPageDelegate != null) {
					mFinishCurVideoPageDelegate.finishCurVideo();
				}
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				isClickToWatchRecord = true;
				hideProgressDialog();
			}

			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// The guard and dialog are restored before the default handling of a server error
				// result.
				isClickToWatchRecord = true;
				hideProgressDialog();
				super.requestServerResponseFailure(cxt, resultvo, resultBody);
			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// The cast expects the body to be a VideoBody. A null video leaves this callback
				// without a launch.
				VideoVo videovo = ((VideoBody) resultBody).getBody();

				if (videovo != null) {
					// 直播暂停中
					if ("0".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();
						if (mFinishCurVideoPageDelegate != null) {
							ToastTools.showToast(activity, "直播暂停中，请选择其他视频观看");
							mFinishCurVideoPageDelegate.finishCurVideo();
						} else {
							ToastTools.showToast(activity, "直播暂停中，下拉即可刷新直播列表");
						}
						return;
					}
					// 直播已经完成
					if ("3".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();
						if (mFinishCurVideoPageDelegate != null) {
							ToastTools.showToast(activity, "直播已结束，请选择其他视频观看");
							mFinishCurVideoPageDelegate.finishCurVideo();
						} else {
							ToastTools.showToast(activity, "直播已结束，下拉即可刷新直播列表");
						}
						return;
					}

					// The response's id is overwritten with the requested show id before it goes
					// to the watch screen.
					videovo.setId(showid);

					String url = videovo.getUrl();
					// Only type "1" gets its URL from BestLine.getBestWatchUrl, using the
					// response's ctype. Other types keep the server URL.
					if ("1".equals(videovo.getVideotype())) {
						url = BestLine.getInstance(activity).getBestWatchUrl(videovo.getCtype(), videovo.getUrl());
					}

					videovo.setUrl(url);
					// The response's expiration, expression and account are saved to user
					// preferences before the launch.
					UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(activity);
					userInfoUtil.setSpUserExpirationt(videovo.getExpiration());
					userInfoUtil.setSpUserExpression(videovo.getExpression());
					userInfoUtil.setSpUserAccount(videovo.getAccount());

					// The watch screen is launched only while the host is not finishing; otherwise
					// the guard and dialog are released.
					if (!activity.isFinishing()) {
						VideoEnter(videovo);
					} else {
						isClickToWatchRecord = true;
						hideProgressDialog();
					}
				}

			}
		};

		// Posted under request code "F00.14"; the callbacks above handle the outcome.
		RequestWrap commonRequestWrap = new RequestWrap(activity, "F00.14", bodyMap, commonrequestwarpdelegateimpl);

		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Request code passed to startActivityForResult in VideoEnter, so the host's result handler
	 * can match returns from either watch screen.
	 */
	public final static int FOR_UPLOAD_NUMBERS = 1;// 打开观看页面时的请求码

	/**
	 * Called with the caller's original vo after the user confirms a -36 result dialog.
	 */
	public static interface DeleteDelegate {
		public void videoDeleted(VideoVo vo);
	}

	/** 去求进入的路线 */
	private void enterRequest(final VideoVo vo) {

		HashMap<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("id", vo.getId() + "");
		bodyMap.put("join", "1");
		bodyMap.put("fuid", vo.getUserid());
		bodyMap.put("network", DeviceInfoUtil.getNetType(activity) + "");

		RequestAbstraceCallBack commonrequestwarpdelegateimpl = new RequestAbstraceCallBack() {

			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
				isClickToWatchRecord = true;
				hideProgressDialog();
				if (mFinishCurVideoPageDelegate != null) {
					mFinishCurVideoPageDelegate.finishCurVideo();
				}
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				isClickToWatchRecord = true;
				hideProgressDialog();
			}

			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// On result -36, the dialog text follows the caller's videotype: "0", "1" or any
				// other. Confirming calls the delete delegate. Other results fall through to the
				// default handling.
				isClickToWatchRecord = true;
				hideProgressDialog();
				// 删除视频
				if ("-36".equals(resultvo.getResult())) {

					if ("0".equals(vo.getVideotype())) {

						// Dialogs are shown only while the host is not finishing, so a closing
						// host gets neither a dialog nor a delete callback.
						if (!activity.isFinishing()) {
							DialogCustom.showAlignCenterSingleDialog(activity, "该直播暂停中\n请选择其他直播", "我知道了", new DialogCustom.CustomDialogSingle() {
								@Override
								public void confirm() {
									if (deleteDelegate != null) {
										deleteDelegate.videoDeleted(vo);
									}
								}
							});
						}
					} else if ("1".equals(vo.getVideotype())) {

						if (!activity.isFinishing()) {

							DialogCustom.showAlignCenterSingleDialog(activity, "该直播已经被删除\n请选择其他直播", "我知道了", new DialogCustom.CustomDialogSingle() {
								@Override
								public void confirm() {
									if (deleteDelegate != null) {
										deleteDelegate.videoDeleted(vo);
									}
								}
							});
						}
					} else {
						if (!activity.isFinishing()) {
							DialogCustom.showAlignCenterSingleDialog(activity, "该视频已经被删除\n请选择其他视频", "我知道了", new DialogCustom.CustomDialogSingle() {
								@Override
								public void confirm() {
									if (deleteDelegate != null) {
										deleteDelegate.videoDeleted(vo);
									}
								}
							});
						}
					}
				} else {
					super.requestServerResponseFailure(cxt, resultvo, resultBody);
				}
			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				VideoVo videovo = ((VideoBody) resultBody).getBody();

				if (videovo != null) {
					// 直播暂停中
					if ("0".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();
						if (mFinishCurVideoPageDelegate != null) {
							ToastTools.showToast(activity, "直播暂停中，请选择其他视频观看");
							mFinishCurVideoPageDelegate.finishCurVideo();
						} else {
							ToastTools.showToast(activity, "直播暂停中，下拉即可刷新直播列表");
						}
						return;
					}
					// 直播已经完成
					if ("3".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();
						if (mFinishCurVideoPageDelegate != null) {
							ToastTools.showToast(activity, "直播已结束，请选择其他视频观看");
							mFinishCurVideoPageDelegate.finishCurVideo();
						} else {
							ToastTools.showToast(activity, "直播已结束，下拉即可刷新直播列表");
						}
						return;
					}
					// The response supplies playback data. Id, user, nickname, title, vip, photo,
					// cities, level, sex, begin time, remark and reason are copied from the
					// caller's vo, and the caller's URL is stored as imgurl.
					videovo.setId(vo.getId());
					videovo.setUserid(vo.getUserid());
					videovo.setNickname(vo.getNickname());
					videovo.setTitle(vo.getTitle());
					videovo.setHostvip(vo.getVip());
					videovo.setPhoto(vo.getPhoto());
					videovo.setImgurl(vo.getUrl());

					videovo.setCity1(vo.getCity1());
					videovo.setCity2(vo.getCity2());
					videovo.setLevel(vo.getLevel());
					videovo.setSex(vo.getSex());
					videovo.setBegintime(vo.getBegintime());

					videovo.setRemark(vo.getRemark());
					videovo.setReason(vo.getReason());
					String url = videovo.getUrl();
					// As in the show-id path, only type "1" has its URL chosen by BestLine.
					if ("1".equals(videovo.getVideotype())) {
						url = BestLine.getInstance(activity).getBestWatchUrl(videovo.getCtype(), videovo.getUrl());
					}

					videovo.setUrl(url);
					UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(activity);
					userInfoUtil.setSpUserExpirationt(videovo.getExpiration());
					userInfoUtil.setSpUserExpression(videovo.getExpression());
					userInfoUtil.setSpUserAccount(videovo.getAccount());

					if (!activity.isFinishing()) {
						VideoEnter(videovo);
					} else {
						isClickToWatchRecord = true;
						hideProgressDialog();
					}
				}
			}
		};

		RequestWrap commonRequestWrap = new RequestWrap(activity, "F00.14", bodyMap, commonrequestwarpdelegateimpl);

		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Chooses the screen by videotype: "1" opens LiveWatchActivity and "2" opens
	 * RecordWatchActivity, while "0" and any other value show a toast. Every branch then calls the
	 * finish delegate if it is set.
	 */
	private void VideoEnter(VideoVo videovo) {
		Intent intent = new Intent();
		// The whole VideoVo travels in the intent under the key "VideoVo" for the watch screen to
		// read.
		intent.putExtra("VideoVo", videovo);
		if ("0".equals(videovo.getVideotype())) {
			ToastTools.showToast(activity, "视频暂停中，请选择其他观看！");
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		} else if ("1".equals(videovo.getVideotype())) {
			intent.setClass(activity, LiveWatchActivity.class);
			activity.startActivityForResult(intent, FOR_UPLOAD_NUMBERS);
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		} else if ("2".equals(videovo.getVideotype())) {
			intent.setClass(activity, RecordWatchActivity.class);
			activity.startActivityForResult(intent, FOR_UPLOAD_NUMBERS);
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		} else {
			ToastTools.showToast(activity, "视频已经过期,小主请移步");
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}
		// The guard and dialog are released 1000 ms after the launch rather than at once. For
		// example, with a launch at t=0, a tap at t=500 ms still returns early in enterVideo.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isClickToWatchRecord = true;
				hideProgressDialog();
			}
		}, 1000);
	}

}
