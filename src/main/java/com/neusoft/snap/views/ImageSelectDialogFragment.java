/*
 * Shows a bottom-anchored dialog whose two buttons start either the camera, after a runtime camera
 * permission request, or a gallery picker, then turns the activity result into one image path for
 * the PhotoPicker callback. Callers set the callback and options before the dialog is shown. A
 * camera shot is cropped or compressed in place depending on cropEnabled, while crop and gallery
 * results are passed on unchanged. The camera writes to the shared PhotoPicker.photoPath, and the
 * dialog dismisses itself after each button press.
 */
package com.neusoft.snap.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.artnchina.wenyiyun.R;
import com.lib.permission.core.PermissionConstants;
import com.lib.permission.core.PermissionRequest;
import com.neusoft.libuicustom.utils.TipDialogUtils;
import com.neusoft.nmaf.media.ImageCompressor;
import com.neusoft.snap.utils.CardUtils;
import com.neusoft.snap.utils.PermissionHelper;
import com.neusoft.snap.utils.PhotoPicker;
import com.neusoft.snap.utils.ResourceUtils;
import com.yongchun.library.view.ImageCropActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍摄照片或选择本地的照片
 */
public class ImageSelectDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Kept from onAttach because the camera, cropper and selector are all launched against this
     * activity; camera results that arrive while it is null are skipped.
     */
    private Activity mActivity;
    /**
     * May be null; each result branch checks it and then drops the path silently.
     */
    private PhotoPicker.PhotoResultCallback callback;
    private Button cameraButton;
    private Button photoButton;
    private boolean singleSelect;
    private int cropWidth = 200;
    private int cropHeight = 200;
    private int maxCount = 9;
    /**
     * Decides whether a camera shot goes through ImageCropActivity or straight to the callback,
     * and is also passed to the multi-select gallery picker.
     */
    private boolean cropEnabled = true;

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setCallback(PhotoPicker.PhotoResultCallback callback) {
        this.callback = callback;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.share_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.snap_select_img_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Views must be found before listeners are bound, otherwise bindClickListeners would
        // dereference null buttons.
        findViews(view);
        bindClickListeners();
        Window w = dialog.getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            w.setAttributes(lp);
        }
        return dialog;

    }

    private void bindClickListeners() {
        cameraButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
    }

    private void findViews(View view) {
        cameraButton = view.findViewById(R.id.sele_img_camera_btn);
        photoButton = view.findViewById(R.id.sele_img_photo_btn);
    }

    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            // 1101: 拍照请求
            if (requestCode % 0x10000 == 1101) {
                if (cropEnabled) {
                    if (mActivity != null) {
                        // The cropper reads the photo the camera wrote to PhotoPicker.photoPath;
                        // its result comes back here as REQUEST_CROP.
                        ImageCropActivity.startCrop(mActivity, PhotoPicker.photoPath);
                    }
                } else {
                    if (callback != null) {
                        String out = PhotoPicker.photoPath;
                        // Compresses the photo onto itself, with the same input and output path,
                        // before handing that path on.
                        ImageCompressor.compress(out, out, 100);
                        callback.onPhotoResult(out);
                    }
                }

            } else if (requestCode == ImageCropActivity.REQUEST_CROP) {
                // data is dereferenced directly here and in the gallery branch, so these branches
                // expect a non-null result intent.
                String path = data.getStringExtra(ImageCropActivity.OUTPUT_PATH);
                if (callback != null) {
                    callback.onPhotoResult(path);
                }
            } else if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
                ArrayList<String> outList = data.getStringArrayListExtra(ImageSelectorActivity.REQUEST_OUTPUT);
                // Only the first selected path is delivered; an empty or missing list produces no
                // callback.
                if (outList != null && !outList.isEmpty()) {
                    String path = outList.get(0);
                    if (callback != null) {
                        callback.onPhotoResult(path);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Only a cancelled camera is handled; cancelling the cropper or the gallery does
            // nothing here.
            if (requestCode % 0x10000 == 1101) {
                if (mActivity != null) {
                    PermissionHelper.onCameraCanceled(mActivity);
                    if (getFragmentManager() != null) {
                        dismissAllowingStateLoss();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sele_img_camera_btn) {
            openCamera();
            PermissionHelper.lastCameraRequestTime = System.currentTimeMillis();
        } else if (v.getId() == R.id.sele_img_photo_btn) {
            if (mActivity != null) {
                // Multi-select passes 2 and forwards cropEnabled; single-select passes 1 and
                // always sets the last flag to false, whatever cropEnabled holds.
                if (!singleSelect) {
                    ImageSelectorActivity.start(mActivity, maxCount, 2, false, false, true, cropEnabled);
                } else {
                    ImageSelectorActivity.start(mActivity, maxCount, 1, false, false, true, false);
                }
            }
        }

        // Runs for every click, so the dialog closes as soon as either button is pressed.
        dismissAllowingStateLoss();
    }

    private void openCamera() {
        PermissionHelper.lastCameraRequestTime = System.currentTimeMillis();
        // The photo is taken only from onGranted; on denial a tip dialog explains the camera
        // permission and nothing is launched.
        PermissionRequest.with(getActivity()).permission(PermissionConstants.CAMERA)
                .request(new PermissionRequest.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        File file = new File(PhotoPicker.photoPath);
                        // 1101 is the same code onActivityResult tests for, so the two must change
                        // together.
                        CardUtils.takePhoto(mActivity, file, 1101);
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        if (mActivity != null) {
                            TipDialogUtils.showTipDialog(mActivity, ResourceUtils.getString(R.string.permission_camera_des), false);
                        }
                    }
                });
    }
}
