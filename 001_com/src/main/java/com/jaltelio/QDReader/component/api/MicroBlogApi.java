package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogCommentItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedRecomEntity;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogTrendItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.common.CommonResult;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;

import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * 微社区 - API接口
 */
@Deprecated
public class MicroBlogApi {

	static {
		// 初始化本地方法
		vmppro.init(424);
		// Java runs this block once, on first use of the class, so these init calls from 424 down
		// to 410 finish before any static method below can run.
		vmppro.init(423);
		vmppro.init(422);
		vmppro.init(421);
		vmppro.init(420);
		vmppro.init(419);
		vmppro.init(418);
		vmppro.init(417);
		vmppro.init(416);
		vmppro.init(415);
		vmppro.init(414);
		vmppro.init(413);
		vmppro.init(412);
		vmppro.init(411);
		vmppro.init(410);
	}

	/**
	 *加载微社区动态列表
	 * @param ctx 上下文
	 * @param feedType 请求类型
	 * @param page 页码
	 * @param dataType 缓存类型
	 * @param mHandler 回调
	 */
	public native static void j(Context ctx, long feedType,
			int page, int dataType, final ICommonListCallBack<MicroBlogFeedItem> mHandler);

	/**
	 * 加载微社区动态列表
	 *
	 * @param ctx      上下文
	 * @param postType 获取帖子类型
	 * @param page     页码
	 * @param callBack 回调
	 */
	public native static void g(Context ctx, long postType, final int page, int dataType, final ResultCallback callBack);

	/**
	 * 加载动态列表
	 * @param ctx 上下文
	 * @param type 请求类型
	 * @param page 页码
	 * @param uType 类型
	 * @param callBack 回调函数
	 */
	public native static void n(Context ctx, long type, int page, long uType, int dataType, final QDHttpCallbackForData<JSONObject> callBack);

	/**
	 * 帖子点赞和分享
	 * @param ctx 上下文
	 * @param type 类型
	 * @param callBack 回调
	 */
	public native static void a(final Context ctx, long requestType, final boolean type,
			final ResultCallback callBack);

	/**
	 * 加载动态列表
	 * @param ctx 上下文
	 * @param type 类型
	 * @param page 页码
	 * @param callBack 回调函数
	 */
	public native static void o(Context ctx, long type, int page, boolean getflag, final QDHttpCallbackForData<JSONObject> callBack);

	/**
	 * 加载用户列表，支持点赞、关注、收藏
	 * @param ctx 上下文
	 * @param callType 请求类型
	 * @param listener 回调函数
	 */
	public native static void i(Context ctx, final int callType, final UserListCallBack listener);

	/**
	 * 加载盟主游戏列表，支持点赞、关注、收藏
	 * @param ctx 上下文
	 * @param callType 请求类型
	 * @param pageIndex 页码
	 * @param listener 回调函数
	 */
	public native static void k(Context ctx, final int callType, int pageIndex,
			final UserListCallBack listener);

	/** 用户点赞、关注、收藏回调 */
	public interface UserListCallBack {
		void onSuccess(ArrayList<MicroBlogBaseUser> list);

		void onError(int errorCode, String msg);
	}

	/** 加载趋势内容回调 */
	public interface TrendCallBack {
		/**
		 * hList and cList have the same type, so passing them in swapped order still compiles;
		 * keep the order hList, cList.
		 */
		void onTrendLoaded(MicroBlogTrendItem accountItem, ArrayList<MicroBlogCommentItem> hList,
				ArrayList<MicroBlogCommentItem> cList);

		void onError(int errorCode, String msg);
	}

	/** 动态评论和举报 */
	public native static Observable<ServerResponse<CommonResult>> e(int buinessType, long requestType,
			int businessType, String requestContent, final long replyId, String replyContent, long Version, CompleteCallBack callBack);

	/**
	 * 动态点赞
	 * @param ctx 上下文
	 * @param businessType 类型
	 * @param parentId 上一条评论Id
	 * @param Id 评论Id
	 * @param callBack 回调
	 */
	public native static void d(final Context ctx, int businessType, long parentId, long Id,
			final ResultCallback callBack);

	/**
	 * Taken by e and l along with their request data; implementers must supply both onStart and
	 * onComplete.
	 */
	public interface CompleteCallBack {
		public void onStart();
		public void onComplete();
		
	}

	/** 获取推荐关注列表 */
	public native static Observable<MicroBlogFeedRecomEntity> h(Context ctx);

	/**
	 * 上报帖子
	 * @param ctx 上下文
	 * @param postId 帖子id
	 * @param reportedId 上报id
	 * @param categoryId 帖子的图书集
	 * @param categoryType 帖子的图书集类型
	 * @param reportedType 上报类型
	 * @param callBack 回调
	 */
	public native static void f(final Context ctx, final long postId, final long reportedId,
			final long categoryId, final int categoryType, final int reportedType,
			final ResultCallback callBack);

	/**
	 * 展示分享弹窗
	 * @param ctx 上下文
	 * @param mHandler 回调函数
	 */
	public native static void b(final Context ctx, final ActionCallBack mHandler);

	/**
	 * Package-private and returns a raw ObservableSource, so the items come back untyped. The
	 * checked Exception has to be caught or declared by every caller.
	 */
	static native ObservableSource l(CompleteCallBack callBack, final int groupId,
			final long huatiId, final long reply_to_questionId,final long riseId,
			final String content, final UploadImageResult uploadImageResult) throws Exception;

	/**
	 * Package-private; the caller passes in the QDHttpClient to use, along with the context and
	 * the result callback.
	 */
	static native void m(QDHttpClient httpClient, Context ctx,
			final ResultCallback callBack);

	/** 点赞、分享、评论等请求动作回调 */
	public interface ActionCallBack {
		/**
		 * Unlike the other three methods here, this one returns a boolean. ActionHttpCallback
		 * declares an onLogout with the same boolean result.
		 */
		boolean onLogout();

		void onResult(JSONObject json);

		void onCancel();

		/**
		 * All four arguments are Strings, so the compiler does not check the order title,
		 * description, imageUrl, shareUrl.
		 */
		void onShare(final String title, final String description, final String imageUrl,
					 final String shareUrl);
	}

	/** 切换按钮回调 */
	public interface ResultCallBack2 {
		/**
		 * A single-method interface, so a lambda can implement it where the language level allows.
		 */
		void onToggle(boolean isOpen);
	}
	/** 弹出按钮提示*/
	public native static void c(Context context, ResultCallBack2 callBack);

	// The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
	public native static void getFeedCommentList(Context ctx, long feedId, long lastCommentId, long lastCommentTime,
			int pageIndex, int pageSize, final QDHttpCallbackForData<JSONObject> callBack);
}
