package com.huawei.gamesdk.phone.pay;

import android.widget.ImageView;

import com.huawei.gamesdk.phone.log.GameLog;

/**
 * 异步下载加载二维码图片
 */
public final class QcodeImageLoader
{
    private static QcodeImageLoader instance;
    
    public static String sessionId;
    
    String tag = "QcodeImageDownloader";
    
    public static QcodeImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new QcodeImageLoader();
        }
        
        return instance;
    }
    
    /**
     * log调试
     * 
     * @param log
     */
    protected void logInfo(String log)
    {
        GameLog.log(tag, log, 2);
    }
    
    /**
     * log调试
     * 
     * @param log
     */
    protected void logError(String log)
    {
        GameLog.log(tag, log, 3);
    }
    
    /**
     * 下载二维码图片并显示
     * 
     * @param urlPath
     * @param imageView
     */
    public void loadQcode(final String urlPath,
            final ImageView imageView)
    {
        new ImageDownloadTask(this,imageView).execute(urlPath);
    }
}
