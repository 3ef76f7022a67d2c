/*
 * Shows one chat image full screen with pinch zoom and tap to close. The arguments set by
 * newInstance are read in onCreateView, which also wires the listeners and starts the first load
 * through Universal Image Loader. Images are cached on disk only. When a load completes it stores
 * the bitmap and a local file path, and the long-press dialog reads both to save, share or decode
 * a QR code. Receivers can switch to the original image, and that choice is written to the message
 * record so later views open the original directly. setMessage must be called before the view is
 * created, or the original-image logic is skipped.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.artnchina.wenyiyun.R;
import com.google.zxing.Result;
import com.neusoft.androidlib.utils.FileUtil;
import com.neusoft.libuicustom.photoview.PhotoAttacher;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.utils.BitmapUtil;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.storage.AppPaths;
import com.neusoft.snap.utils.CardUtils;
import com.neusoft.snap.utils.EventReporter;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.MessageVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 图片预览
 */
public class ImageDetailFragment extends BaseFragment {

    /**
     * May be replaced by the original-image URL before the first load when the message already has
     * recordState 1.
     */
    private String imageUrl;
    /**
     * Stays null until a load completes; shareImage copies the file at this path.
     */
    private String imagePath;
    /**
     * Holds the most recently loaded bitmap, which save and QR decoding use and onDestroy
     * recycles.
     */
    private Bitmap mBitmap = null;
    /**
     * These static fields are shared by every instance, and each onCreateView overwrites them from
     * its own arguments.
     */
    private static int haveOriginal;
    private static boolean isSend;
    /**
     * Once any load completes this stays true, and it gates the long-press dialog.
     */
    private boolean imageLoaded = false;
    /**
     * The message's recordState decides whether the original image is offered (0) or already shown
     * (1).
     */
    private MessageVO message;
    private static boolean isSecurity;

    public void setMessage(MessageVO message) {
        this.message = message;
    }

    /**
     * 创建一个实例
     *
     * @param imageUrl 图片地址
     * @return 实例对象
     */
    public static ImageDetailFragment newInstance(String imageUrl, int haveOriginal, boolean isSend, boolean isSecurity) {
        // Each key written here must match the string read back in onCreateView, including
        // "haveOriginl".
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        /*
        设置图片链接
         */
        args.putString("url", imageUrl);
        /*
        设置是否查看原图
         */
        args.putInt("haveOriginl", haveOriginal);
        /*
        是否是消息发送方
         */
        args.putBoolean("isSend", isSend);
        /*
        是否查看安全消息
         */
        args.putBoolean("isSecurity", isSecurity);
        f.setArguments(args);
        return f;
    }

    /**
     * Reads the arguments before the listeners because the original-button visibility and the
     * long-press registration depend on them. The original URL is chosen just before the first
     * load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 绑定布局
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);

        final ImageView imageView = v.findViewById(R.id.image);
        final PhotoAttacher photoAttacher = new PhotoAttacher(imageView);
        final ProgressBar progressBar = v.findViewById(R.id.loading);
        final TextView originalButton = v.findViewById(R.id.large_img_original);
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.black)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.msg_image_default)//设置图片地址为空时显示的图片
                .showImageOnFail(R.drawable.msg_image_default)//设置图片加载或解码过程中发生错误显示的图片
                // Not in the memory cache: onDestroy recycles the page's bitmap, which another
                // page of the same image would otherwise still draw.
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡/内存卡中
                .build();

        // 是否是安全消息
        isSecurity = getArguments().getBoolean("isSecurity");
        // 获取图片url
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        // 是否有原图
        haveOriginal = getArguments() != null ? getArguments().getInt("haveOriginl") : 0;
        // 是否为发送方
        isSend = !(getArguments() != null) || getArguments().getBoolean("isSend");
        /**
         * 原图按钮
         */
        if (!isSend) {
            // Applies only to receivers; for senders the button keeps its layout visibility. For
            // example, haveOriginal 1 with recordState 0 shows it, and recordState 1 hides it
            // because the original is already loaded.
            originalButton.setVisibility(haveOriginal == 1 && (message != null && message.getRecordState() == 0) ? View
                                                                                                                          .VISIBLE : View.GONE);
        }
        /*
        禁止截屏
         */
        if (isSecurity) {
            // Sets the flag on the host activity's window, which all its pages share, so the page
            // whose view was created last decides whether screenshots are blocked.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        /*
        点击关闭Activity
         */
        photoAttacher.setOnPhotoTapListener(new PhotoAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap on the photo closes the whole viewer activity.
                getActivity().finish();
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
        /**
         * 长按事件
         */
        if(!getArguments().getBoolean
                ("isSecurity")) {
            // Long press is registered only for non-security images, so secure images cannot be
            // saved, shared or decoded from here.
            photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getActivity() == null) {
                        // Returning false leaves the long press unconsumed by this listener.
                        return false;
                    }
                    // 显示保存、分享弹窗
                    if (imageLoaded) {
                        // The dialog waits for a completed load because save and QR decoding need
                        // mBitmap.
                        showOperateDialog();
                    }
                    return false;
                }
            });
        }
        /**
         * 原图按钮监听
         */
        originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden first, so the original can only be requested once per view.
                originalButton.setVisibility(View.GONE);
                loadImage(getOriginalImageUrl(imageUrl), imageView, progressBar, photoAttacher, options);
                if (message != null) {
                    message.setRecordState(1);
                    // Records state 1 in memory and in the database, keyed by both-id and mid, so
                    // reopening the message loads the original at once.
                    SnapDBManager.getInstance(getActivity()).updateRecordState(message
                            .getBothId(), message.getMid());
                }
            }
        });
        // Must run before the load below so the first request already uses the original URL.
        if (message != null && message.getRecordState() == 1) {
            imageUrl = getOriginalImageUrl(imageUrl);
        }
        loadImage(imageUrl, imageView, progressBar, photoAttacher, options);
        return v;
    }

    @Override
    public void onDestroy() {
        // The display options keep this bitmap out of the memory cache, so recycling it frees the
        // pixels without another page still drawing it.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        // 强制内存回收
        System.gc();
        super.onDestroy();
    }

    /**
     * 显示保存、分享弹窗
     */
    public void showOperateDialog() {
        // A new dialog is built on each long press, so QR detection reflects the current mBitmap.
        final Dialog dialog = new Dialog(getActivity(), R.style.long_click_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_operate);

        final TextView saveView = dialog.findViewById(R.id.image_operate_save);
        final TextView shareView = dialog.findViewById(R.id.image_operate_share);
        final TextView forwardView = dialog.findViewById(R.id.image_operate_forward);
        final TextView qrView = dialog.findViewById(R.id.image_operate_qrcode);

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareImage();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                savePhoto();
            }
        });
        // The forward entry is hidden, and its listener only closes the dialog.
        forwardView.setVisibility(View.GONE);
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // Decoding runs after the dialog is shown. The QR entry becomes visible only when a result
        // is found, and any exception leaves the entry as laid out.
        try {
            final Result result = BitmapUtil.decodeQrCode(mBitmap);
            if (result != null) {
                qrView.setVisibility(View.VISIBLE);
                qrView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        /*
                        处理二维码
                         */
                        CardUtils.handleQrCode(getActivity(), result.toString());
                    }
                });
            } else {
                qrView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     */
    private void savePhoto() {
        // Does nothing when no bitmap has loaded.
        if (mBitmap != null) {
            // 保存图片
            BitmapUtil.saveBitmap(getActivity(), mBitmap, new ResultCallback() {
                @Override
                public void onSuccess(Object respond) {
                    File dir = AppPaths.getImageSaveDir();
                    String dirPath = dir.getAbsolutePath();
                    ToastUtil.show(SnapApplication.context, "图片已保存至" + dirPath + "文件夹");
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtil.show(SnapApplication.context, "图片保存失败");
                }
            });
            // 保存文件至本地埋点
            EventReporter.eventCustom("DOWNLOAD_FILE");
        }
    }

    /**
     * 分享图片
     */
    private void shareImage() {
        // Copies the loaded file into the image save directory under a fixed name, then offers it
        // through the system share chooser.
        try {
            File dir = new File(AppPaths.getImageSaveDir().getAbsolutePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // If imagePath is still null this constructor throws, the catch below absorbs it, and
            // nothing is shared.
            File sourceFile = new File(imagePath);
            String extension = BitmapUtil.getExtension(sourceFile.getAbsolutePath());
            // The fixed name means repeated shares reuse one file name, keeping only the source's
            // extension.
            String targetFileName = "temp." + extension;
            FileUtil.deleteFile(dir.getAbsolutePath() + targetFileName);
            boolean copy = FileUtil.copyFile(sourceFile, dir.getAbsolutePath(), targetFileName);
            if (copy) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The URI comes from FileUtil with the fragment's mContext rather than the raw
                // file path.
                Uri uri = FileUtil.getUri(mContext, new File(dir.getAbsolutePath(), targetFileName));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, getResources().getText(R.string.image_operate_share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片操作
     *
     * @param imageUrl       图片链接
     * @param imageView      图片view
     * @param progressBar    加载进度条
     * @param photoAttacher  支持手势缩放旋转的imageView
     * @param imageOptions   构建一个默认加载的图片显示
     */
    private void loadImage(String imageUrl, final ImageView imageView, final ProgressBar progressBar, final PhotoAttacher
            photoAttacher, DisplayImageOptions imageOptions) {
        // Loading is asynchronous, and every UI change happens in these callbacks.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                 FailReason failReason) {
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                    default:
                        break;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                // On failure the default drawable is shown, and the attacher is updated so its
                // zoom matrix fits the new drawable.
                imageView.setImageResource(R.drawable.msg_image_default);
                photoAttacher.update();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                imageLoaded = true;
                progressBar.setVisibility(View.GONE);
                // A later load, such as the original image, replaces this reference.
                mBitmap = loadedImage;
                File cached = ImageLoader.getInstance().getDiskCache().get(imageUri);
                imagePath = cached != null && cached.exists() ? cached.getAbsolutePath() : Uri.parse(imageUri).getPath();
                photoAttacher.update();
            }
        });
    }

    /**
     * 截取图片链接中的文件名（去掉参数部分），交由 ImUrls 转换后返回
     *
     * @param urlStr 图片url
     * @return 转换结果
     */
    private String getOriginalImageUrl(String urlStr){
        // Takes the last path segment and drops any query. For example, a/b/abc.jpg?w=100 gives
        // abc.jpg, which ImUrls turns into the original-image URL.
        String[] pathSegments = urlStr.split("/");
        return ImUrls.getOriginalImageUrl(pathSegments[pathSegments.length - 1].split("\\?")[0]);
    }
}
