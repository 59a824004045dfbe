/*
 * Converts every Retrofit response body in two passes. It first parses the text as
 * BaseHttpResponseDTO to see whether the service reported success, and throws ServiceApiException
 * if it did not. Only then does it parse the same text with the type-specific Gson adapter into
 * the caller's type.
 */
package com.ixvivik.network.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.ixvivik.entities.BaseHttpResponseDTO;
import com.ixvivik.network.exception.ServiceApiException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so it is buffered into a string that both parsing passes
        // reuse.
        String response = value.string();
        BaseHttpResponseDTO httpResponseDTO = gson.fromJson(response, BaseHttpResponseDTO.class);
        if (!httpResponseDTO.isResponseSuccess()) {
            value.close();
            // The error message comes from msg first, then result, then an empty string. The body
            // is closed before throwing.
            if (httpResponseDTO.msg != null) {
                throw new ServiceApiException(httpResponseDTO.code, httpResponseDTO.msg);
            } else if (httpResponseDTO.result != null) {
                throw new ServiceApiException(httpResponseDTO.code, httpResponseDTO.result);
            } else {
                throw new ServiceApiException(httpResponseDTO.code, "");
            }
        }
        MediaType contentType = value.contentType();
        // Uses the charset named in Content-Type. It falls back to UTF-8 when the header is absent
        // or names no charset.
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

}
