/*
 * Asks for confirmation in a two-button dialog, then sends request "F00.51" with the video id and
 * reports success through VideoDeleteInterface. Only the right button starts the delete. The
 * dialog is shown only when the context is an Activity that is not finishing.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.app.Activity;
import android.content.Context;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.widgets.DialogCustom;

import java.util.HashMap;

/**
 * 删除逻辑
 *
 */
public class VideoDeleteWrap {

	public VideoDeleteWrap(VideoDeleteInterface deletewarp) {
		this.deleteInterface = deletewarp;
	}

	private VideoDeleteInterface deleteInterface;

	public void operaterAction(final Context context, final String videoid) {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			DialogCustom.showAlignCenterDoubleDialog(context,
					R.string.sure_delete, R.string.sure, R.string.cancel,
					new DialogCustom.CustomDialogDouble() {
						@Override
						public void rightButtonClicked() {
							// The right button is the confirm action and the left one only closes
							// the dialog.
							deleteVideo(context, videoid);
						}

						@Override
						public void leftButtonClicked() {

						}
					});
		}
	}

	public void deleteVideo(Context context, String videoid) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", videoid);
		// This RequestWrap form also takes a progress tip string resource, unlike the form in
		// LoadUserInfo.
		RequestWrap commonRequestWrap = new RequestWrap(context,
				"F00.51", bodyMap, R.string.progress_dialog_tip_type1,
				new RequestAbstraceCallBack() {
					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
					}

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						// Callers learn only of success. Failure paths fall through to
						// RequestAbstraceCallBack's own handling.
						if (deleteInterface != null) {
							deleteInterface.DeleteSucesed();
						}
					}

				});
		commonRequestWrap.postCommonRequest();
	}

	public interface VideoDeleteInterface {
		public void DeleteSucesed();
	}

}
