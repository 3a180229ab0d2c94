package com.aliyunoss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.IOException;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;

/**
 * Uploads photos to one OSS bucket with a PutObject through the OSS SDK. The result has value 1
 * and the object's URL as id on success, else value 0 and the message as name.
 */
public class OssService {
    /**
     * Static, so it applies to every instance built after it is set, in the whole process.
     */
    private static String sEndpoint;
    private final OSS mOss;
    private final String mBucket;

    /** An endpoint set here replaces the one the screens pass in (tests point it at a local server). */
    public static void setEndpoint(String endpoint) {
        sEndpoint = endpoint;
    }

    public OssService(Context context, String endpoint, String bucket) {
        // The credentials come from string resources, and the endpoint from setEndpoint when one
        // was set.
        mOss = new OSSClient(context, sEndpoint != null ? sEndpoint : endpoint, new OSSPlainTextAKSKCredentialProvider(
                context.getString(R.string.oss_access_key_id), context.getString(R.string.oss_access_key_secret)));
        mBucket = bucket;
    }

    public OptionModel syncPutImage(String objectKey, String localFile) {
        return put(new PutObjectRequest(mBucket, objectKey, localFile));
    }

    public OptionModel syncPutImage(String objectKey, byte[] data) {
        return put(new PutObjectRequest(mBucket, objectKey, data));
    }

    private OptionModel put(PutObjectRequest request) {
        try {
            // putObject blocks until the upload ends, so call syncPutImage off the main thread.
            mOss.putObject(request);
            OptionModel result = new OptionModel("上传成功", 1);
            // The id is the object's public URL built from bucket and key.
            result.setId(mOss.presignPublicObjectURL(mBucket, request.getObjectKey()));
            return result;
        } catch (ClientException e) {
            // A client error caused by an IOException is reported as a network timeout. Other
            // client and server errors share the plain failure prefix.
            return new OptionModel((e.getCause() instanceof IOException ? "网络超时，上传失败：" : "上传失败：") + e.getMessage(), 0);
        } catch (ServiceException e) {
            return new OptionModel("上传失败：" + e.getMessage(), 0);
        }
    }
}
