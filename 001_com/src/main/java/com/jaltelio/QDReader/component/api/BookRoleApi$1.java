/*
 * RxJava Function that holds a Context and four long ids, all fixed at construction. Its typed
 * apply takes an UploadImageResult and returns an ObservableSource of ServerResponse<JSONObject>,
 * the return shape that flatMap expects.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookRoleApi$1 implements Function {
   final long postId;
   final Context context;
   final long bookId;
   final long roleId;
   final long imgId;

   BookRoleApi$1(long postId, Context context, long bookId, long roleId, long imgId) {
      this.postId = postId;
      this.context = context;
      this.bookId = bookId;
      this.roleId = roleId;
      this.imgId = imgId;
   }

   native public ObservableSource<ServerResponse<JSONObject>> apply(@NonNull UploadImageResult result) throws Exception;

   /**
    * The class implements the raw Function interface, so this is the method RxJava invokes;
    * operators such as flatMap signal an Exception thrown here downstream through onError.
    */
   @Override
   native public Object apply(@NonNull Object value) throws Exception;

   static {
      vmppro.init(491);
      vmppro.init(490);
   }
}
