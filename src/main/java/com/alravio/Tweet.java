/*
 * Shares a game image together with a text message. doTweet first calls getImgUri, which loads a
 * bitmap through TweetCreater, writes it as a PNG into a folder named after the package under the
 * public Pictures directory, and returns a file Uri, or null if anything throws. doTweet then
 * builds an ACTION_SEND intent carrying that image, the comment text and a link, and starts the
 * first matching activity whose class name contains "twitter". If no activity matches, it opens a
 * web tweet URL instead, which carries only the text and the link.
 */
package com.alravio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

import lib.system.entry.UtilWithConext;

public class Tweet {
    //Androidシステムで画像を保存して画像のUriを作成して戻す
    private Uri getImgUri(){
        Context context = UtilWithConext.staticContext();
        Uri imgUri = null;

        Bitmap bitmap = TweetCreater.tweetImage(context);
        try{
            //保存の準備
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + context.getPackageName() + "/";
            path += "screenshot.png";

            //指定ファイルを作成し、足りないディレクトリも強制的に作成
            File file = new File(path);
            // Walks up from the target file and collects each parent directory, nearest first,
            // until getParentFile returns null.
            File tmp = file;
            {
                Vector<File> list = new Vector<File>();
                while (tmp != null) {
                    tmp = tmp.getParentFile();
                    if (tmp == null) {
                        break;
                    }
                    list.add(tmp);
                }
                // Creates the directories from the root downward, so each mkdir finds its parent
                // already present; results and exceptions of single steps are ignored, and a
                // directory that is still missing only surfaces when the stream is opened.
                for (int i = list.size() - 1; i >= 0; i--) {
                    try {
                        tmp = list.get(i);
                        tmp.mkdir();
                    } catch (Exception e) {
                    }
                }
            }

            //画像の保存
            try (FileOutputStream fos = new FileOutputStream(path, false)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }

            // Reached only after the write succeeded; any exception above leaves the Uri null.
            imgUri = Uri.fromFile(file);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Runs after both success and failure, once the pixels have been written or the attempt
        // has failed.
        bitmap.recycle();
        return imgUri;
    }

    public void doTweet(){
        Context context = UtilWithConext.staticContext();

        //画像生成
        Uri imgUri = getImgUri();

        //エントリー
        String url = "http://share.example/app";
        String text = TweetCreater.tweetComment();

        //ツイッター準備
        boolean noTwitterApp = true;
        Intent puttweet = new Intent();
        puttweet.setAction(Intent.ACTION_SEND);
        puttweet.setType("image/png");
        puttweet.putExtra(Intent.EXTRA_STREAM, imgUri); //imgUri は画像へのURI
        // The text and the link are joined by a newline in one extra.
        puttweet.putExtra(Intent.EXTRA_TEXT, text + '\n' + url);

        //送信先の一覧から、twitterアプリのチェックを行う
        PackageManager pm = context.getPackageManager();
        // Lists every activity that accepts this send intent, so a Twitter client can be picked by
        // its class name.
        List<ResolveInfo> activityList = pm.queryIntentActivities(puttweet, 0);
        int len = activityList.size();
        for (int i=0; i<len; i++) {
            ResolveInfo app = activityList.get(i);
            // A plain substring test on the activity class name; the first match wins and the loop
            // stops there.
            if (app.activityInfo.name.contains("twitter")) {
                ActivityInfo activity = app.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                puttweet.setComponent(name);
                context.startActivity(puttweet);
                noTwitterApp = false;
                break;
            }
        }
        if( noTwitterApp ) {
            // Fallback path: text and link are URL-encoded separately and joined by an encoded
            // space (%% escapes the percent in the format string); the saved image is not carried.
            String urlStr = String.format( "http://twitter.com/intent/tweet?text=%1$s%%20%2$s", URLEncoder.encode(text), URLEncoder.encode(url) );
            Uri uri = Uri.parse( urlStr );
            puttweet = new Intent( android.content.Intent.ACTION_VIEW, uri );
            context.startActivity( puttweet );
        }
    }
}
