/*
 * Each public method wraps the data in a RequestBody and passes it to upload, which returns a lazy
 * Observable around one blocking HTTP call. The caller's lifecycle binding ends the stream on
 * DESTROY, and SchedulerTransformer sets the threads before the observer subscribes. One
 * OkHttpClient serves every upload, so the interceptor given to the constructor sees each request.
 */
package com.lormenia.zaodaifu.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormenia.zaodaifu.api.ApiConstants;
import com.lormenia.zaodaifu.callback.SchedulerTransformer;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.FileModel;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file (multipart part "file") to ApiConstants.UPLOAD_FILE through a client that runs
 * the given interceptor; the observer gets the reply as BaseModel&lt;FileModel&gt; on the main thread.
 */
public class FileApiClient {

    private final OkHttpClient client;

    /**
     * The interceptor is added as an application interceptor, for example an
     * UploadProgressInterceptor that reports the bytes sent.
     */
    public FileApiClient(Interceptor interceptor) {
        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public void uploadFile(RxFragment fragment, File file, Observer observer) {
        // The MIME type comes from the file name's extension, so a .pdf file is sent as
        // application/pdf and an unknown extension as application/octet-stream.
        upload(RequestBody.create(MediaType.parse(FileUtils.getMimeType(file.getName())), file), file.getName())
                .compose(fragment.<BaseModel<FileModel>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(new SchedulerTransformer<BaseModel<FileModel>>())
                .subscribe(observer);
    }

    public void uploadImage(RxFragment fragment, byte[] bytes, Observer observer) {
        // The bytes carry no name, so the part is always labelled image/jpeg and named image.jpg,
        // whatever the bytes hold.
        upload(RequestBody.create(MediaType.parse("image/jpeg"), bytes), "image.jpg")
                .compose(fragment.<BaseModel<FileModel>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(new SchedulerTransformer<BaseModel<FileModel>>())
                .subscribe(observer);
    }

    public void uploadFileFromActivity(RxAppCompatActivity activity, File file, Observer observer) {
        // This is the same upload as uploadFile, but it is disposed when the activity is destroyed
        // instead of a fragment.
        upload(RequestBody.create(MediaType.parse(FileUtils.getMimeType(file.getName())), file), file.getName())
                .compose(activity.<BaseModel<FileModel>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<BaseModel<FileModel>>())
                .subscribe(observer);
    }

    private Observable<BaseModel<FileModel>> upload(final RequestBody content, final String name) {
        // fromCallable sends nothing until subscribe, and the call then blocks the subscribing
        // thread; an IOException or a parsing error goes to onError.
        return Observable.fromCallable(() -> {
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", name, content)
                    .build();
            // The response is closed by try-with-resources, even when parsing throws.
            try (Response response = client.newCall(new Request.Builder()
                    .url(ApiConstants.UPLOAD_FILE).post(body).build()).execute()) {
                // The anonymous TypeToken keeps the generic type, so Gson fills data as a
                // FileModel rather than a map.
                return new Gson().<BaseModel<FileModel>>fromJson(response.body().string(),
                        new TypeToken<BaseModel<FileModel>>() { }.getType());
            }
        });
    }
}
