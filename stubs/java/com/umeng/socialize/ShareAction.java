// Plain stand-in for the Umeng share and sign-in service (not rebuilt); no stand-in calls the internet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * share() hands the text, title, description and link (an image file as a stream, an image
 * address as text) to the system share chooser (ACTION_SEND), then reports to the listener on the
 * main looper: onStart, then onResult, or onError when no chooser can be shown.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform = SHARE_MEDIA.WEIXIN;
    private UMShareListener mListener;
    private String mText;
    private BaseMediaObject mMedia;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStart(mPlatform);
                }
                try {
                    mActivity.startActivity(Intent.createChooser(buildIntent(), null));
                } catch (RuntimeException e) {
                    if (mListener != null) {
                        mListener.onError(mPlatform, e);
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onResult(mPlatform);
                }
            }
        });
    }

    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        StringBuilder text = new StringBuilder();
        append(text, mText);
        if (mMedia != null) {
            append(text, mMedia.getTitle());
            append(text, mMedia.getDescription());
            File file = mMedia instanceof UMImage ? ((UMImage) mMedia).asFile() : null;
            if (file != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } else {
                append(text, mMedia.toUrl());
            }
            if (mMedia.getTitle() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, mMedia.getTitle());
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(part);
        }
    }
}
