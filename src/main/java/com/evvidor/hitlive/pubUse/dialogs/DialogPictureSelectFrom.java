/*
 * Lets the user pick a photo from the gallery or take one with the camera, sends it to
 * ClipPictureActivity for cropping, and gives the cropped file path to a listener. Every step
 * starts with startActivityForResult on the host activity, so the host must forward its
 * onActivityResult calls here. The request code then decides the next step: an album or camera
 * result opens the clip screen, and a clip result calls pickPictureFinish. All file paths come
 * from the application's local storage helper. Because of that, the camera writes to the same temp
 * path that is later handed to the clipper.
 */
package com.evvidor.hitlive.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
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
import com.obnovan.base.widgets.clip.ClipPictureActivity;

import java.io.File;
import java.io.IOException;

public class DialogPictureSelectFrom  {

    /**
     * The host passes every result here, so these three codes must differ from any other request
     * codes the host uses.
     */
    final int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 1001;
    final int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 1002;
    final int REQUEST_CODE_PICK_PHOTO_FINISH = 1003;
    private Activity context;
    private AlertDialog dialog;

    PictureSelectLinsten mPictureSelectLinsten;
    public interface PictureSelectLinsten
    {
        void pickPictureFinish(String Path);
    }

    public DialogPictureSelectFrom(Activity context,PictureSelectLinsten listen) {
        this.context = context;
        mPictureSelectLinsten = listen;
    }
    public DialogPictureSelectFrom(Activity context,PictureSelectLinsten listen,int ImageMaxNum) {
        this.context = context;
        mPictureSelectLinsten = listen;
    }
    public void showDialog() {
        dialog = generateLoginDialog();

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
        // Assigning flags replaces all window flags with FLAG_DIM_BEHIND alone, so a dimAmount of
        // 0.5 darkens what lies behind the full-width sheet.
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
        tv_album.setText(R.string.pickimagefrom_album);
        TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
        tv_take.setText(R.string.pickimagefrom_talk);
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
                // The sheet is closed before the gallery opens, so it is no longer on screen when
                // the user comes back.
                dialogDismiss();
                pickPictureFromdAlbum();
            }
        });

        tv_take.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
                // The camera check runs after the sheet has closed. If the camera can't be used, a
                // one-button notice is shown only when the activity isn't finishing, so no dialog
                // is attached to an activity that is going away.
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
        // The temp file is created up front and any IOException is ignored. If the file already
        // exists, createNewFile returns false and leaves the existing file in place.
        File newfile = new File(ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoTempFilePath());// 用来存要上传的头像
        try {
            newfile.createNewFile();
        } catch (IOException e) {
        }
        Uri outputFileUri = Uri.fromFile(newfile);
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT points the capture at the temp file, so the camera branch of
        // onActivityResult reads that same path instead of the returned Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        context.startActivityForResult(cameraIntent, REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
    }
    public void pickPictureFromdAlbum()
    {
        try {
            // Any exception thrown while starting the picker, such as having no app that handles
            // ACTION_PICK, is caught and turned into a toast.
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
            pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            context.startActivityForResult(pickPhoto, REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
        }catch (Exception e)
        {
            e.printStackTrace();
            ToastTools.showToast(context,"手机上未安装图库");
        }

    }

    /**
     * Results that are not RESULT_OK, and request codes other than these three, are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri originalUri = data.getData(); // 获得图片的uri
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The content URI is turned into a file path through the DATA column of the
                    // first row. A null data Intent, a null cursor or an empty cursor throws here
                    // and ends in the toast below. The finally block closes the cursor whenever
                    // the query returned one.
                    Cursor cursor = context.getContentResolver().query(originalUri, proj,
                            null, null, null);
                    String img_path;
                    try {
                        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        img_path = cursor.getString(actual_image_column_index);
                    } finally {
                        cursor.close();
                    }
                    Intent i = new Intent();
                    i.putExtra("img_path",img_path);
                    i.putExtra("save_image_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath());
                    // Only the album route passes a second, smaller output path to the clipper;
                    // the camera route sends only the source and the main output.
                    i.putExtra("save_image_samll_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoSharePath());
                    i.setClass(context, ClipPictureActivity.class);
                    context.startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);

                }
                catch (Exception e)
                {


                    ToastTools.showToast(context, context.getString(R.string.pcikimagefrom_system_album));

                }
            }

        }
        else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                Intent i = new Intent();
                i.putExtra("img_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoTempFilePath());
                i.putExtra("save_image_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath());
                i.setClass(context, ClipPictureActivity.class);
                context.startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);

            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
            if (resultCode == Activity.RESULT_OK) {
                // The listener receives the path that was passed as save_image_path, not anything
                // read from the returned Intent.
                String path = ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath();
                if(mPictureSelectLinsten != null)
                {
                    mPictureSelectLinsten.pickPictureFinish(path);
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

}
