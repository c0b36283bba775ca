/*
 * Lets the user choose a video from the gallery or record one, and turns the result into a file
 * path. It rejects files of 100 MB or more, grabs one frame as a thumbnail, and gives the frame
 * and the path to a VideoSelectLinsten. The host activity must forward onActivityResult here,
 * because both routes start with startActivityForResult on that activity. Both result branches
 * resolve the returned URI through the content resolver and then pass it to getFristImage, which
 * does the size check, the frame extraction and the listener call.
 */
package com.evvidor.hitlive.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.widgets.DialogCustom;

import java.io.File;
import java.io.IOException;

public class DialogVideoSelectFrom  {

    /**
     * These codes are distinct from the 1001 to 1003 codes of DialogPictureSelectFrom, so one host
     * can forward every result to both helpers.
     */
    final int REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS = 2001;
    final int REQUEST_CODE_PICK_VIDEO_FROM_CAMERA = 2002;
    private Activity context;
    private AlertDialog dialog;

    VideoSelectLinsten mVideoSelectLinsten;


    public DialogVideoSelectFrom(Activity context,VideoSelectLinsten listen) {
        this.context = context;
        mVideoSelectLinsten = listen;

    }
    public void showDialog() {
        dialog = generateLoginDialog();

        // The dialog is shown before its window is configured, because an AlertDialog installs its
        // own layout on first show and would replace an earlier content view.
        dialog.show();
        setDialoglayout();
        setDialogContentView();
    }
    private AlertDialog generateLoginDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog dialog = builder.create();
            return dialog;
    }
    private void setDialoglayout() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth(); //设置宽度
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.5f;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }
    private void setDialogContentView() {

        View view = View.inflate(context,R.layout.dialog_pick, null);

        TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
        tv_album.setText(R.string.pickvideofrom_album);
        TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
        tv_take.setText(R.string.pickvideofrom_talk);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });

        tv_album.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
                pickVideoFromdAlbum();
            }
        });

        tv_take.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
                // The camera check runs after the sheet has closed. The notice is skipped while
                // the activity is finishing, so no dialog is attached to an activity that is going
                // away.
                if (!ToolUtils.isCameraCanUse()) {// 判断是否可以使用摄像头
                    if (!context.isFinishing())
                    {
                        DialogCustom.showAlignCenterSingleDialog(context,context.getResources().getString(R.string.cant_user_carmera), "确定", null);
                    }

                } else {
                    pickPictureFromdTake();
                }
            }
        });

        dialog.getWindow().setContentView(view);
    }
    public void pickPictureFromdTake(){
        File newfile = new File(ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoTempFilePath());
        try {
            newfile.createNewFile();
        } catch (IOException e) {
        }
        Uri outputFileUri = Uri.fromFile(newfile);
        // The intent carries no EXTRA_OUTPUT, so the location of the recording is read back from
        // the result Intent's data URI in onActivityResult.
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        context.startActivityForResult(cameraIntent, REQUEST_CODE_PICK_VIDEO_FROM_CAMERA);
    }
    public void pickVideoFromdAlbum()
    {
        try {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
            // Any exception thrown while starting the picker, such as having no app that handles
            // ACTION_PICK, becomes a toast instead of a crash.
            pickPhoto.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            context.startActivityForResult(pickPhoto, REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS);
        }catch (Exception e)
        {
            e.printStackTrace();
            ToastTools.showToast(context,"手机上未安装图库");
        }

    }
    public void getFristImage(String path) {


        try {
            File file = new File(path);
            long fileSize  = file.length();
            // Integer division floors the size to whole megabytes. For example, 104,857,600 bytes
            // gives 100, which is rejected with a toast, and the listener is not called.
            // 104,857,599 bytes gives 99, which is accepted. A missing file has length 0, so it
            // passes this check and fails later in setDataSource.
            long fileSizeMb = fileSize/(1024*1024);
            if(100 <= fileSizeMb)
            {
                ToastTools.showToast(context,"视频文件过大");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaMetadataRetriever dataRetriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            // When setDataSource throws on a bad path, the exception leaves this method and
            // reaches the catch in onActivityResult, which shows the album error toast.
            dataRetriever.setDataSource(path);
            bitmap = dataRetriever.getFrameAtTime();
        } finally {
            try {
                // release runs in finally so the retriever is freed even when extraction fails.
                // Its own exceptions are swallowed so they don't hide the original one.
                dataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getFrameAtTime returns null when no frame can be decoded, so the listener may receive a
        // null Bitmap along with a valid path.
        if(mVideoSelectLinsten != null)
        {
            mVideoSelectLinsten.VideoSelectFinish(bitmap,path);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri originalUri = data.getData(); // 获得视频的uri
                    // Images.Media.DATA is the same MediaColumns.DATA column that video rows
                    // carry, so it also works for a video URI. A null cursor or an empty cursor
                    // throws, and the catch below turns that into a toast.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = context.getContentResolver().query(originalUri, proj,
                            null, null, null);
                    String file_path;
                    try {
                        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        file_path = cursor.getString(actual_image_column_index);
                    } finally {
                        cursor.close();
                    }
                    getFristImage(file_path);
                }
                catch (Exception e)
                {
                    ToastTools.showToast(context, context.getString(R.string.pcikimagefrom_system_album));
                }
            }
        }
        else if (requestCode == REQUEST_CODE_PICK_VIDEO_FROM_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The recording branch resolves the URI exactly as the album branch does. A
                    // null data Intent or a null URI throws inside the try and shows the same
                    // toast.
                    Uri originalUri = data.getData(); // 获得视频的uri
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = context.getContentResolver().query(originalUri, proj,
                            null, null, null);
                    String file_path;
                    try {
                        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        file_path = cursor.getString(actual_image_column_index);
                    } finally {
                        cursor.close();
                    }
                    getFristImage(file_path);
                }
                catch (Exception e)
                {
                    ToastTools.showToast(context, context.getString(R.string.pcikimagefrom_system_album));
                }
            }

        }

    }

    public void dialogDismiss() {
        // Nulling the field makes isShowing return false and makes a second call do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    public boolean isShowing()
    {
        return dialog == null?false:dialog.isShowing();
    }

    public interface VideoSelectLinsten {
         void VideoSelectFinish(Bitmap Image, String path);
    }
}
