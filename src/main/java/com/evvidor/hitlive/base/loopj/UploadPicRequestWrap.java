/*
 * Uploads one image file as a part named upfile, sends the other parameters as a URL-encoded query
 * string, and forwards each handler callback to UploadPicRequestWrapDelegate. Success depends only
 * on whether the response text parses into an UploadImageResultVo. Unlike RequestWrap, no result
 * code is checked, no dialog is managed and no Activity-finishing check is made.
 */
package com.evvidor.hitlive.base.loopj;

import android.content.Context;
import android.text.TextUtils;

import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.global.RequestClient;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.RequestParams;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.widgets.uploadImage.UploadImageResultVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.apache.http.Header;

public class UploadPicRequestWrap {

	final String TAG = UploadPicRequestWrap.class.getSimpleName();

	/**
	 * Callbacks arrive in handler order: uploadStart, any number of uploadProgress calls, then one
	 * of uploadSuccess, requestServerResponseResultFailure or requestServerFailure, and finally
	 * uploadFinish.
	 */
	public interface UploadPicRequestWrapDelegate {

		public void uploadFinish();

		public void uploadProgress(int bytesWritten, int totalSize);

		public void uploadStart();

		public void requestServerFailure(Context cxt);

		public void requestServerResponseResultFailure(UploadImageResultVo resultBody, String rtResponse);

		public void uploadSuccess(UploadImageResultVo resultBody, String rtResponse);

	}

	private UploadPicRequestWrapDelegate commonRequestWrapDelegate;

	public UploadPicRequestWrap(UploadPicRequestWrapDelegate commonRequestWrapDelegate) {
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}

	public void uploadPicRequest(final Context cxt, String imagePath, HashMap<String, String> params) {

		RequestParams requestParams = new RequestParams();
		LogApp.i("截图路径", imagePath);
		// An empty path sends no file. If the file is missing, the FileNotFoundException is
		// printed and the upload still goes out without a file.
		if (!TextUtils.isEmpty(imagePath)) {
			File file;
			try {
				file = new File(imagePath);
				requestParams.put("upfile", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// params must be non-null, because its entries are iterated to build the query string.
		String requestUrlParams = RequestPostJsonWrap.generateUploadPicRequestParams(params);
		
		RequestClient.post(cxt, requestParams, requestUrlParams, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				commonRequestWrapDelegate.uploadStart();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				commonRequestWrapDelegate.uploadProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogApp.i(TAG + "—----------onFailure", responseString);
				commonRequestWrapDelegate.requestServerFailure(cxt);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogApp.i(TAG + "_onSuccess", responseString);
				System.out.println("\r\n uploadUserPhoto response : " + responseString);
				UploadImageResultVo result = InterfaceResultParser.getUploadUserPhotoResultFromJson(responseString);
				// A null parse result goes to requestServerResponseResultFailure, which therefore
				// always receives a null resultBody and has only the raw response text to work
				// with.
				if (result != null) {
					commonRequestWrapDelegate.uploadSuccess(result, responseString);
				} else {
					commonRequestWrapDelegate.requestServerResponseResultFailure(result, responseString);
				}
			}

			@Override
			public void onFinish() {
				commonRequestWrapDelegate.uploadFinish();
			}
		});
	}
}
