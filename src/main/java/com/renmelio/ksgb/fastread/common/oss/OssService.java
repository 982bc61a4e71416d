/*
 * Uploads local files to an OSS bucket under paths built from the padded user id and the file's
 * content MD5, and reports results on EventBus as UploadEvent objects. A single upload posts its
 * own event from its callback. A batch started by asyncPutListFile uploads one file at a time,
 * with each callback starting the next, and posts one shared event after the last file. mFilePath,
 * mPosition and mEvent hold the running batch, and mTaskHashMap maps local paths to in-flight
 * tasks for cancelling. mBatchId lets cancelAllTask detach callbacks of a cancelled batch.
 */
package com.renmelio.ksgb.fastread.common.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OssService {
    private OSS mOss;

    public static final String IMAGE = "image";

    private String mUserId;
    /**
     * Files of the running batch; an empty list means no batch is running, which asyncPutListFile
     * checks before starting one.
     */
    private List<String> mFilePath = new ArrayList<>();
    /**
     * Event shared by every file of the current batch; it is replaced when a new batch starts.
     */
    private UploadEvent mEvent = new UploadEvent();
    private HashMap<String, OSSAsyncTask> mTaskHashMap = new HashMap<>();
    /**
     * Index in mFilePath of the file currently uploading.
     */
    private int mPosition;
    /**
     * Bumped by cancelAllTask; a callback whose captured id no longer matches posts its event
     * instead of advancing the batch.
     */
    private volatile int mBatchId;


    public String getBucketName() {
        // The bucket is read from the "OssService" preferences, with a built-in default when none
        // is stored.
        return StorageUtils.getPreference(Xutils.getContext(), "OssService", "bucket", "sh-xiaoshuo-img");
    }


    public OssService() {
        // The endpoint comes from preferences, with the string resource as default; it only takes
        // effect if no shared client exists yet, because initOSS reuses its first client.
        String endpoit = StorageUtils
                .getPreference(Xutils.getContext(), "OssService", "endpoint", Xutils.getContext().getString(R.string.oss_endpoint));

        mOss = OSSClientImpl.initOSS(Xutils.getContext(), endpoit);

        // 用户id补零到9位
        String userId = UserUtils.getUserId();
        if (userId.length() > 9) {
            userId = userId.substring(0, 9);
        }
        // Example: user id "12345" becomes "000012345"; an id longer than nine characters keeps
        // its first nine.
        mUserId = "000000000".substring(0, 9 - userId.length()) + userId;
    }

    /**
     * 异步上传，服务器路径由客户端根据类型生成
     *
     * @param localFile    本地上传文件路径
     */

    public void asyncPutFile(String type, String localFile) {
        // Identical content gives the same object name for this user, unless hashing fails and the
        // local path is used instead.
        String servicePath = initServicePath(type, localFile);
        asyncPutFile(type, servicePath, localFile);
    }

    /**
     *  遍历方法
     * @param type
     * @param filePath
     */
    public void asyncPutListFile(String type, List<String> filePath) {
        if (filePath == null || filePath.size() == 0) {
            return;
        }
        // A call made while a batch is running is dropped, and no event is posted for it.
        if (mFilePath.size() != 0) {
            return;
        }
        // The list is kept by reference, not copied, so nextInBatch and cancelAllTask clear the
        // caller's own list.
        mFilePath = filePath;
        mEvent = new UploadEvent();
        mPosition = 0;
        // Only the first file is started here; each completion callback starts the next one
        // through nextInBatch.
        asyncPutFile(type, mFilePath.get(mPosition));
    }

    private String initServicePath(String type, String localPath) {
        // The suffix includes the dot. A path without a dot gets no suffix.
        int dot = localPath.lastIndexOf(".");
        String suffix = dot >= 0 ? localPath.substring(dot) : "";
        // gif虽然是png后缀的图片但也是gif
        if (TextUtils.equals(type, IMAGE) && isGifFile(localPath)) {
            suffix = ".gif";
        }

        // Example: type "image", user "000012345" and a GIF-content file "a/b.png" give
        // "image/000/012/345/<md5>.gif".
        return type + '/' +
                mUserId.substring(0, 3) + '/' +
                mUserId.substring(3, 6) + '/' +
                mUserId.substring(6) + '/' +
                getFileMD5(localPath) + suffix;
    }

    private void asyncPutFile(String type, final String serviceImagePath, final String localFile) {
        final long uploadStart = System.currentTimeMillis();
        // This is a reference comparison: the call counts as part of the batch only when localFile
        // is the very string taken from mFilePath at mPosition. asyncPutListFile and nextInBatch
        // pass exactly that string; an equal but separate string is treated as a single upload.
        final boolean inBatch = mPosition < mFilePath.size() && mFilePath.get(mPosition) == localFile;
        // The batch id is captured now so the callbacks can tell whether cancelAllTask ran while
        // this upload was in flight.
        final int batchId = mBatchId;
        final UploadEvent event = inBatch ? mEvent : new UploadEvent();
        // 判断本地文件是否存在
        if (!new File(localFile).exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            // Adds no entry for the missing file and moves on to the next one.
            if (!inBatch) {
                // A single upload of a missing file still posts an event, with no type and no
                // entries.
                EventBus.getDefault().post(event);
                return;
            }
            nextInBatch(type);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(getBucketName(), serviceImagePath, localFile);
        // Asks the SDK to check the upload with a CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置上传回调参数
        put.setCallbackParam(new HashMap<String, String>() {{
            put("callbackBody", "filename=${object}");
        }});
        put.setProgressCallback((request, currentSize, totalSize)
                -> Log.d("PutObject", "currentSize: " + currentSize / 1024 + "KB totalSize: " + totalSize / 1024 + "KB")); // 上传进度
        // asyncPutObject returns at once; the callbacks below run later, when the SDK finishes the
        // request.
        OSSAsyncTask<PutObjectResult> putTask = mOss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("UploadSuccess", result.getRequestId());
                        OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - uploadStart) * 1.0f / 1000);
                        synchronized (mTaskHashMap) {
                            mTaskHashMap.remove(localFile);
                        }

                        // The type is set only in callbacks, so a batch event whose files were all
                        // missing keeps a null type.
                        event.type = type;

                        UploadEvent.UploadInfo info = new UploadEvent.UploadInfo();
                        info.code = 200;
                        info.localPath = localFile;
                        info.serverPath = serviceImagePath;
                        event.uploadInfos.add(info);
                        // A single upload, or one left over from a cancelled batch, posts its
                        // event here and leaves the batch state alone.
                        if (!inBatch || batchId != mBatchId) {
                            EventBus.getDefault().post(event);
                            return;
                        }
                        nextInBatch(type);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientExcepion,ServiceException serviceException) {
                        UploadEvent.UploadInfo info = new UploadEvent.UploadInfo();
                        info.code = 400;
                        // The code starts at 400 and is overwritten in order: 300 for a cancelled
                        // task, then 404 when a service exception is present, so 404 wins if both
                        // apply.
                        if (clientExcepion != null && clientExcepion.isCanceledException()) {
                            // 任务被取消
                            info.code = 300;
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            info.code = 404;
                            serviceException.printStackTrace();
                        }
                        OSSAsyncTask task = mTaskHashMap.get(localFile);
                        if (task != null) {
                            task.cancel();
                        }

                        event.type = type;

                        info.localPath = localFile;
                        info.serverPath = serviceImagePath;
                        event.uploadInfos.add(info);

                        if (!inBatch || batchId != mBatchId) {
                            EventBus.getDefault().post(event);
                            return;
                        }
                        nextInBatch(type);
                    }
                });
        // The task is stored under its local path after asyncPutObject returns, so a second upload
        // of the same path replaces the earlier entry.
        synchronized (mTaskHashMap) {
            mTaskHashMap.put(localFile, putTask);
        }
    }

    // Moves the batch on to its next file, or ends it and posts the collected event.
    private void nextInBatch(String type) {
        mPosition += 1;
        if (mFilePath.size() > mPosition) {
            asyncPutFile(type, mFilePath.get(mPosition));
        } else {
            // Clearing the list ends the batch, so asyncPutListFile accepts a new one.
            mFilePath.clear();
            mPosition = 0;
            EventBus.getDefault().post(mEvent);
        }
    }

    // 取消指定文件的上传任务
    public void cancelTask(String filePath) {
        // Cancelling leaves the map entry in place; only onSuccess removes entries.
        OSSAsyncTask task = mTaskHashMap.get(filePath);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Clears the batch state and bumps mBatchId before cancelling, so callbacks that still arrive
     * post the shared event themselves rather than starting another file.
     */
    public void cancelAllTask() {
        mFilePath.clear();
        mPosition = 0;
        mBatchId++;
        synchronized (mTaskHashMap) {
            for (String path : mTaskHashMap.keySet()) {
                OSSAsyncTask task = mTaskHashMap.get(path);
                if (task != null) {
                    task.cancel();
                }
            }
        }
    }





    /**
     * Returns the content MD5 in hex; BigInteger drops leading zeros, so the result can be shorter
     * than 32 characters. Falls back to the path itself when it is not a regular file or reading
     * fails.
     */
    private String getFileMD5(String filePath) {
        String result = filePath;
        try {
            File file = new File(filePath);
            if(!file.isFile())
                return result;
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            BigInteger bigInt = new BigInteger(1, digest.digest());
            result =  bigInt.toString(16);
        } catch(Exception e) {
            e.printStackTrace();
            result = filePath;
        }
        return result;
    }

    /**
     * Decodes with a sample size of width/960 (at least 1), then re-encodes as JPEG, lowering
     * quality by 6 from 100 until the bytes fit width*height/20 of the original size or quality
     * reaches 10. Example: 1920x1080 gives sample size 2 and a 103680-byte target.
     */
    public Bitmap compressImage(String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap image = BitmapFactory.decodeFile(filePath);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int maxSize = image.getWidth() * image.getHeight() / 20;
            options.inSampleSize = image.getWidth() / 960 > 0 ? image.getWidth() / 960 : 1;
            image = BitmapFactory.decodeFile(filePath, options);
            int quality = 100;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            while (baos.size() > maxSize  && quality > 10) {
                baos.reset();
                quality = quality - 6;
                image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            image = BitmapFactory.decodeStream(isBm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            Log.i("compressImage", "OutOfMemoryError :" + error.toString());
        }
        // After an exception or OutOfMemoryError the last bitmap assigned is returned, which is
        // null when the file could not be decoded.
        return image;
    }

    /**
     * Reads the first four bytes and, after skipping available() - 1 bytes, the last byte, then
     * compares them with the GIF header and trailer; any mismatch or thrown exception gives false.
     */
    private boolean isGifFile(String imageFile) {
        try {
            File file = new File(imageFile);
            FileInputStream reader = new FileInputStream(file);
            int[] tail = new int[5];
            tail[0] = reader.read();
            tail[1] = reader.read();
            tail[2] = reader.read();
            tail[3] = reader.read();
            reader.skip(reader.available() - 1);
            tail[4] = reader.read();
            reader.close();
            // 文件头 "GIF8"，文件尾 ';'
            if (tail[0] == 71 && tail[1] == 73 && tail[2] == 70 && tail[3] == 56 && tail[4] == 59) {
                return true;
            } else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
