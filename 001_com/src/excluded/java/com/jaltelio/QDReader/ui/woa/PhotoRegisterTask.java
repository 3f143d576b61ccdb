/*
 * Runs two HTTP POSTs in order, sharing state with MoveRegisterActivity through its static
 * accessors. The first request is sent with the cookie header when one is set. Its text body is
 * handed, with the activity's params map, to two parse calls, and values read back from that map
 * then set the photo and register URLs. The second request posts to the photo path and decodes the
 * body into a bitmap stored on the activity. On status 200 it then sends message 1014 to the
 * activity's handler. Any exception ends the run at that point with only a stack trace.
 */
package com.jaltelio.QDReader.ui.woa;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.core.http.HttpHelper;
import com.jaltelio.QDReader.core.loader.BitmapDecoder;

final class PhotoRegisterTask implements Runnable
{
  final MoveRegisterActivity activity;

  PhotoRegisterTask(MoveRegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    try
    {
      // Stores the cookie in the params map first, so the header check below reads this same
      // value.
      MoveRegisterActivity.getParams(this.activity).put("cookie", MoveRegisterActivity.getCookie());
      HttpClient client = HttpHelper.getClient(this.activity);
      HttpPost post = new HttpPost(String.format(ApiUrls.PROTOCOL_URL, Integer.valueOf(123), Integer.valueOf(409926), Integer.valueOf(1), ApiUrls.QDID));
      // The Cookie header is added only for a non-null, non-empty value.
      if ((MoveRegisterActivity.getParams(this.activity).get("cookie") != null) && (!MoveRegisterActivity.getParams(this.activity).get("cookie").equals("")))
        post.addHeader("Cookie", (String)MoveRegisterActivity.getParams(this.activity).get("cookie"));
      HttpResponse response = client.execute(post);
      int statusCode = response.getStatusLine().getStatusCode();
      Log.i("print_log", "获取图片、注册路径--开始连接");
      // When the status is not 200 the body is neither read nor parsed, yet the steps after this
      // block still run with whatever the params map already holds.
      if (statusCode == 200)
      {
        Log.i("print_log", "获取图片、注册路径---连接成功");
        InputStream content = response.getEntity().getContent();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies the whole body in chunks of up to 1024 bytes until read returns -1.
        while (true)
        {
          int read = content.read(buffer);
          if (read == -1)
            break;
          stream.write(buffer, 0, read);
        }
        byte[] bytes = stream.toByteArray();
        // Decodes the bytes with the platform default charset.
        String result = new String(bytes);
        Log.i("获取图片路径---字符串结果==：", result);
        MoveRegisterActivity.parsePhotoResponse(this.activity, result, MoveRegisterActivity.getParams(this.activity));
        MoveRegisterActivity.parseRegisterResponse(this.activity, result, MoveRegisterActivity.getParams(this.activity));
        MoveRegisterActivity.consumeResponse(response);
      }
      // Both URLs are read from the shared params map, the same map the parse calls above were
      // given.
      MoveRegisterActivity.setPhotoUrl(this.activity, (String)MoveRegisterActivity.getParams(this.activity).get("photoUrlAdd"));
      MoveRegisterActivity.setRegisterSession(this.activity, MoveRegisterActivity.getRegisterSession(this.activity));
      Log.i("图片路径：===", MoveRegisterActivity.getPhotoPath(this.activity));
      MoveRegisterActivity.setRegisterUrl(this.activity, (String)MoveRegisterActivity.getParams(this.activity).get("RegisterUrlAdd"));
      MoveRegisterActivity.setSubmitInfo(this.activity, MoveRegisterActivity.getSubmitInfo(this.activity));
      Log.i("提交注册路径：===", MoveRegisterActivity.getSubmitRegisterPath(this.activity));
      HttpResponse photoResponse = HttpHelper.getClient(this.activity).execute(new HttpPost(MoveRegisterActivity.getPhotoPath(this.activity)));
      int photoStatusCode = photoResponse.getStatusLine().getStatusCode();
      Log.i("print_log", "开始连接");
      if (photoStatusCode == 200)
      {
        Log.i("print_log", "连接成功");
        InputStream photoContent = photoResponse.getEntity().getContent();
        ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
        byte[] photoBuffer = new byte[1024];
        while (true)
        {
          int read = photoContent.read(photoBuffer);
          if (read == -1)
            break;
          photoStream.write(photoBuffer, 0, read);
        }
        byte[] photoBytes = photoStream.toByteArray();
        Log.i("图片数据==========：", new String(photoBytes));
        // The full byte length is passed, so the whole body is decoded.
        MoveRegisterActivity.setPhotoBitmap(this.activity, BitmapDecoder.decode(photoBytes, photoBytes.length));
        Log.i("print_log", "异步访问图片数据完成！");
        MoveRegisterActivity.consumeResponse(photoResponse);
        // Sent only after the bitmap has been set, so a handler for message 1014 can read it.
        this.activity.handler.sendEmptyMessage(1014);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
