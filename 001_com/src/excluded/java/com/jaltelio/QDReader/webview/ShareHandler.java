/*
 * Turns the "image ready" message posted by ShareImageTask into an explicit ACTION_SEND intent
 * aimed at one fixed activity. It attaches the cached image and the share text, starts that
 * activity, then closes the current screen. Handling runs on this handler's looper, so the dialog
 * and activity calls happen on that thread.
 */
package com.jaltelio.QDReader.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltelio.QDReader.R;

import java.io.File;

final class ShareHandler extends Handler {
    final QidianPlugin plugin;

    ShareHandler(QidianPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what == 1 is handled; any other code is ignored.
        switch (msg.what) {
            // cover download complete
            case 1:
                try {
                    if (plugin.loadingDilog != null && plugin.loadingDilog.isShowing()) {
                        plugin.loadingDilog.dismiss();
                    }
                    // Must match the path ShareImageTask builds, e.g. arg1 = 42 gives the manager
                    // path followed by "42.jpg".
                    String fileName = plugin.ctx.app.getManager().getPath() + msg.arg1 + ".jpg";
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setClassName("com.quararex.youni", "com.quararex.youni.wine.modules.publish.PublishActivity");
                    File file = new File(fileName);
                    Log.e("fileName", file + "0");
                    // If no file exists, for example after a failed download, the intent carries
                    // text only and no MIME type.
                    if (file.exists()) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        intent.setType("image/*");
                    }
                    // msg.obj holds the share text; book shares get the localized description
                    // prefixed to it.
                    if (plugin.isBookShare)
                        intent.putExtra("android.intent.extra.TEXT", plugin.ctx.getString(R.string.share_description)
                                + msg.obj.toString());
                    else
                        intent.putExtra("android.intent.extra.TEXT", msg.obj.toString());
                    plugin.ctx.startActivity(intent);
                    plugin.ctx.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(plugin.ctx, plugin.ctx.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
                }
                break;
        }

    }
}
