/*
 * Downloads a firmware file over HTTP and returns its bytes to a ResultCallback as one hex string,
 * with 0 on success and -2000 with a fixed message on any failure. The shared instance is created
 * lazily under a class lock; each download builds its own OkHttpClient and runs asynchronously, so
 * the callback fires on OkHttp's worker thread.
 */
package app.lock2;

import health.ResultCallback;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import link.here.btprotocol.utils.BitConverter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 固件下载器
 */
public class FirmwareDownloader {

    public static FirmwareDownloader instance;

    public static FirmwareDownloader getInstance() {
        if (instance == null) {
            synchronized (FirmwareDownloader.class) {
                if (instance == null) {
                    instance = new FirmwareDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * 下载固件文件
     */
    public void downloadFirmware(String url, ResultCallback callback) {
        final OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("moer", "onFailure: ");
                callback.onResult(-2000, "固件下载失败", null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports failure without reading the
                // body.
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    StringBuilder builder = new StringBuilder();
                    byte[] buffer = new byte[419200];
                    int read = 0;
                    // A read error partway through discards what was built and reports -2000;
                    // finally closes the stream either way, before the callback sees a result.
                    try {
                        while (-1 != (read = is.read(buffer))) {
                            // Only the bytes returned by this read are copied and encoded, so a
                            // short read of 1000 bytes never carries leftover data from an
                            // earlier, longer read.
                            byte[] realByte = new byte[read];
                            System.arraycopy(buffer, 0, realByte, 0, read);
                            builder.append(BitConverter.toHexString(realByte, ""));
                        }
                    } catch (IOException e) {
                        // 读取中途断网
                        callback.onResult(-2000, "固件下载失败", null);
                        return;
                    } finally {
                        is.close();
                    }
                    callback.onResult(0, "固件下载成功", builder.toString());
                } else {
                    response.close();
                    callback.onResult(-2000, "固件下载失败", null);
                }
            }
        });
    }
}
