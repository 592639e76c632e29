/*
 * Downloads a QR code image on a background thread and shows it in an ImageView. doInBackground
 * fetches the first URL over HttpURLConnection and logs the response headers, masking any
 * SessionID value. It copies the SessionID header into the static QcodeImageLoader.sessionId, and
 * decodes the body into a Bitmap only when a Content-Type header is present. onPostExecute then
 * sets the bitmap on the view, unless the task was cancelled or the view has already been
 * collected.
 */
package com.huawei.gamesdk.phone.pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 由二维码图片网络地址下载Bitmap并显示
 */
final class ImageDownloadTask extends AsyncTask<String, Object, Bitmap> {
    final QcodeImageLoader owner;
    /**
     * Held weakly so that a pending download does not keep the view, and through it its Activity,
     * from being garbage collected.
     */
    private final WeakReference<ImageView> viewRef;

    public ImageDownloadTask(QcodeImageLoader owner, ImageView imageView) {
        this.owner = owner;
        viewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected final Bitmap doInBackground(String... urls) {
	return downloadBitmap(urls);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // A cancelled task drops its result, so a stale image is never set on the view.
        if (isCancelled()) {
            bitmap = null;
        }

        if (viewRef != null) {
            ImageView imageView = viewRef.get();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 根据网络地址,下载二维码图片,通过Response Header获取SessionID
     */
    private Bitmap downloadBitmap(String[] params) {
        Bitmap result = null;
       // A null address is only logged here; new URL(null) then throws, the catch below logs it,
       // and null is returned.
       if (params[0] == null) {
           owner.logError("==========param[0]==qcodeurl is null!!!===========");
       }else {
           owner.logInfo("==========param[0]==qcodeurl =="+params[0]+"==========");
       }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // 设置301，302的自动跳转为true
            connection.setInstanceFollowRedirects(true);
            // 输出Response Header，SessionID的值不输出
            Set<Map.Entry<String, List<String>>> entryset = connection
                    .getHeaderFields().entrySet();
            for (Map.Entry<String, List<String>> entry : entryset) {
                owner.logInfo("=============Get Response Header By Key=============");
                if ("SessionID".equalsIgnoreCase(entry.getKey())) {
                    owner.logInfo("Key : " + entry.getKey() + " ,Value : ***");
                } else {
                    owner.logInfo("Key : " + entry.getKey() + " ,Value : " + entry.getValue());
                }
            }
            // 获取Response Header中的 sessionID
            final String sessionIDString = connection.getHeaderField("SessionID");
            final String contentType = connection.getHeaderField("Content-Type");
            if (sessionIDString != null) {
                QcodeImageLoader.sessionId = sessionIDString;
                owner.logInfo("doInBackground-->sessionIDString received");
            }
            // Without a Content-Type header the body is never read and the result stays null,
            // which onPostExecute ignores.
            if (contentType != null) {
                Log.d(owner.tag, "doInBackground-->imageString== " + contentType);
                final InputStream inputStream = connection.getInputStream();
                result = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
        } catch (Exception e) {
            owner.logError(
                    "=================ImageDownloadergetBitmap catch Exception.==============");
            owner.logError("=================message==" + e.getMessage() + "===================");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }
}
