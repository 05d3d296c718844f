/*
 * Stand-in for Glide's RequestBuilder (Glide is served only as an AAR): decodes its model into a bitmap on a
 * background thread, and shows it in an ImageView on the main thread (the placeholder meanwhile, the error
 * drawable when it fails) or hands it back through a Future.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private Object model;
    private int placeholderId;
    private int errorId;
    private boolean centerCrop;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder<T> placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public RequestBuilder<T> error(int resId) {
        errorId = resId;
        return this;
    }

    public Future<Bitmap> submit() {
        return EXECUTOR.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws IOException {
                Bitmap bitmap = decode();
                if (bitmap == null) {
                    throw new IOException("cannot decode " + model);
                }
                return bitmap;
            }
        });
    }

    public void into(final ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try {
                    decoded = decode();
                } catch (IOException ignored) {
                }
                final Bitmap bitmap = decoded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (errorId != 0) {
                            view.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode() throws IOException {
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        if (model instanceof File) {
            return BitmapFactory.decodeFile(((File) model).getAbsolutePath());
        }
        if (model instanceof String) {
            String s = (String) model;
            if (s.startsWith("http://") || s.startsWith("https://")) {
                Response response = CLIENT.newCall(new Request.Builder().url(s).build()).execute();
                try {
                    return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                } finally {
                    response.close();
                }
            }
            return BitmapFactory.decodeFile(s.startsWith("file://") ? s.substring(7) : s);
        }
        return null;
    }
}
