/*
 * Builds a multipart/form-data POST whose file parts are byte arrays held in memory. addByteArray
 * and params collect the parts. build then emits all text params first, then each byte part in the
 * order it was added, and wraps the request in a RequestCall.
 */
package com.quavelio.starspace.http.upload;

import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Multipart form POST whose file parts come from byte arrays in memory (a picture or a chunk of
 * a video) rather than from files.
 */
public class PostBytesFormBuilder extends OkHttpRequestBuilder<PostBytesFormBuilder> implements HasParamsable {

    /**
     * Parts keep their order of addition, and a repeated name is sent as separate parts rather
     * than replacing the earlier one.
     */
    private final List<BytesInput> mBytes = new ArrayList<>();

    public PostBytesFormBuilder addByteArray(String name, String fileName, byte[] bytes) {
        mBytes.add(new BytesInput(name, fileName, bytes));
        return this;
    }

    @Override
    public PostBytesFormBuilder params(Map<String, String> params) {
        // A null map leaves the params unchanged. A key already present is overwritten by the new
        // value.
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    public RequestCall build() {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (BytesInput input : mBytes) {
            // The type is guessed from the file name's extension, e.g. "photo.jpg" gives
            // image/jpeg. A null name or an unknown extension falls back to
            // application/octet-stream.
            String type = input.fileName == null ? null : URLConnection.guessContentTypeFromName(input.fileName);
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(input.name, input.fileName, RequestBody.create(mediaType, input.bytes));
        }
        // The whole body is built in memory before the request is created, so every added array
        // stays referenced until the call is done.
        return new RequestCall(newRequestBuilder(url).post(multipart.build()).build());
    }

    private static class BytesInput {
        final String name;
        final String fileName;
        final byte[] bytes;

        BytesInput(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }
}
