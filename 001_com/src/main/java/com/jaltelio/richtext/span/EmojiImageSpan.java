/*
 * Builds emoji spans that start with a default placeholder at a fixed pixel size and later swap in
 * an image downloaded from a URL, through either the app's OkHttp client or Glide. The OkHttp path
 * decodes the bytes as an animated GIF and falls back to a static bitmap. It then posts to the
 * main thread the cleanup of any previous GIF, the swap and a text refresh. The Glide path lets a
 * DrawableTarget take the result and then re-sets the text. Both paths move an EditText cursor to
 * pendingSelection when it is non-negative, then set it to -1. The host view is held weakly.
 */
package com.jaltelio.richtext.span;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.transition.Transition;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.network.common.NetworkBase;
import com.jaltelio.richtext.DrawableResIds;
import com.jaltelio.richtext.emoji.glide.DrawableTarget;
import com.jaltelio.richtext.emoji.glide.MultiCallbackGifDrawable;
import com.jaltelio.richtext.emoji.glide.PlaceholderDrawable;
import com.jaltelio.richtext.emoji.glide.ResourceDrawable;
import com.jaltelio.richtext.emojiview.span.EmojiTextHelper;
import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.GlideRequest;
import com.ixlefen.component.imageloader.ImageRequestManager;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifIOException;

public class EmojiImageSpan extends ScalableImageSpan implements ImageMarker {

    /**
     * JSON string read by toFaceJson.
     */
    private String faceInfo;
    /**
     * Weak so a pending download does not keep the view alive. Callbacks check that it still
     * resolves before touching it.
     */
    WeakReference<TextView> targetView;
    /**
     * Cursor target applied by the first completed load, then set to -1. It starts at 0 unless
     * createSized stores a position.
     */
    private int pendingSelection;

    public EmojiImageSpan(Drawable d, int width, int height) {
        super(d, width, height);
    }

    /**
     * Converts dp to pixels once and applies that size to the placeholder and to whichever
     * drawable arrives, so the span keeps the same box. The span is returned immediately and the
     * load finishes later on a callback.
     */
    public static EmojiImageSpan createSized(float widthDp, float heightDp, TextView targetView,
            String imageUrl, final boolean fromOkHttp, final int selectionPos, boolean center) {
        AppMethodBeat.i(130114);
        final int width = DensityUtil.dpToPx(widthDp);
        final int height = DensityUtil.dpToPx(heightDp);
        PlaceholderDrawable d = new ResourceDrawable(
                ApplicationContext.getInstance().getResources().getDrawable(DrawableResIds.circle_apply_logo_default));
        d.setBounds(0, 0, width, height);
        final EmojiImageSpan emojiSpan = new EmojiImageSpan(d, width, 0);
        emojiSpan.setTargetView(targetView);
        // A position is stored only for a non-negative index with an EditText host.
        if (selectionPos >= 0 && null != targetView && targetView instanceof EditText) {
            emojiSpan.pendingSelection = selectionPos;
        }

        // The request manager is only used by the Glide branch below.
        ImageRequestManager requestManager = (ImageRequestManager) Glide.with(ApplicationContext.getInstance());
        if (fromOkHttp) {
            Request request = new Request.Builder().url(imageUrl).build();
            Call call = NetworkBase.getHttpClient().getClient().newCall(request);
            HookOkHttpCall.enqueue(call, new Callback() {
                // A network failure leaves the placeholder in place.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    AppMethodBeat.i(125359);
                    // Only status 200 reads the body; any other response is closed here.
                    if (null != response && response.code() == 200) {
                        byte[] bytes = response.body().bytes();
                        if (null != bytes) {
                            if (emojiSpan != null) {
                                Drawable drawable;
                                try {
                                    // Tries an animated GIF first. Data that is not a GIF throws
                                    // GifIOException and is decoded as a static bitmap instead.
                                    drawable = new MultiCallbackGifDrawable(bytes);
                                } catch (GifIOException e) {
                                    drawable = new BitmapDrawable(ApplicationContext.getInstance().getResources(),
                                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                                }
                                // Same bounds as the placeholder, so the line layout does not
                                // jump.
                                drawable.setBounds(0, 0, width, height);
                                final Drawable loaded = drawable;
                                new ActivityHandler(Looper.getMainLooper(), null).post(() -> {
                                    AppMethodBeat.i(125364);
                                    // If the span currently holds a Glide GifDrawable, it is
                                    // stopped and recycled before being replaced, so its animation
                                    // stops running.
                                    if (emojiSpan.getDrawable() != null &&
                                        emojiSpan.getDrawable() instanceof GifDrawable) {
                                        ((GifDrawable) emojiSpan.getDrawable()).stop();
                                        ((GifDrawable) emojiSpan.getDrawable()).recycle();
                                    }
                                    emojiSpan.replaceDrawable(loaded);
                                    // The GIF decoded above only animates after start is called.
                                    if (loaded instanceof pl.droidsonroids.gif.GifDrawable) {
                                        ((pl.droidsonroids.gif.GifDrawable) loaded).start();
                                    }
                                    if (emojiSpan != null && emojiSpan.targetView != null &&
                                        emojiSpan.targetView.get() != null) {
                                        TextView view = emojiSpan.targetView.get();
                                        EmojiTextHelper.setEmojiText(view, view.getText(), true);
                                        // Unlike the Glide path, the stored position is applied
                                        // without clamping to the text length.
                                        if (emojiSpan.pendingSelection >= 0 && view instanceof EditText) {
                                            ((EditText) view).setSelection(
                                                    emojiSpan.pendingSelection);
                                            emojiSpan.pendingSelection = -1;
                                        }
                                    }
                                    AppMethodBeat.o(125364);
                                });
                            }
                        }
                    } else if (null != response) {
                        response.close();
                    }
                    AppMethodBeat.o(125359);
                }
            });
        } else {
            // The center flag selects a circle crop of the image, not vertical centering.
            GlideRequest<Drawable> glideRequest = requestManager.loadString(imageUrl)
                    .placeholderResIdTyped(DrawableResIds.circle_apply_logo_default);
            (center ? glideRequest.circleCropTyped() : glideRequest).into((new DrawableTarget(d) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                    AppMethodBeat.i(121311);
                    resource.setBounds(0, 0, width, height);
                    super.onResourceReady(resource, transition);
                    if (resource != null && emojiSpan != null && emojiSpan.targetView != null &&
                        emojiSpan.targetView.get() != null) {
                        TextView view = emojiSpan.targetView.get();
                        view.setText(view.getText());
                        if (emojiSpan.pendingSelection >= 0 && null != view
                            && view instanceof EditText) {
                            if (emojiSpan.pendingSelection < view.getText().length()) {
                                ((EditText) view).setSelection(emojiSpan.pendingSelection);
                            } else {
                                ((EditText) view).setSelection(view.getText().length());
                            }
                            emojiSpan.pendingSelection = -1;
                        }
                    }
                    AppMethodBeat.o(121311);
                }

                // Overload that casts the untyped result and delegates to the Drawable version.
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    AppMethodBeat.i(121314);
                    onResourceReady((Drawable) resource, transition);
                    AppMethodBeat.o(121314);
                }
            }));
        }
        AppMethodBeat.o(130114);
        return emojiSpan;
    }

    /**
     * A 100x100 dp span with no cursor move and no circle crop.
     */
    public static EmojiImageSpan create(TextView targetView, String imageUrl, boolean fromOkHttp) {
        AppMethodBeat.i(130111);
        EmojiImageSpan span = createSized(100, 100, targetView, imageUrl, fromOkHttp, -1, false);
        AppMethodBeat.o(130111);
        return span;
    }

    /**
     * Same as create, but moves an EditText cursor to the position once the image arrives.
     */
    public static EmojiImageSpan createAtPosition(TextView targetView, String imageUrl, boolean fromOkHttp,
            int position) {
        AppMethodBeat.i(130112);
        EmojiImageSpan span = createSized(100, 100, targetView, imageUrl, fromOkHttp, position, false);
        AppMethodBeat.o(130112);
        return span;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            @Nullable Paint.FontMetricsInt fontMetricsInt) {
        AppMethodBeat.i(130116);
        int size = super.getSize(paint, text, start, end, fontMetricsInt);
        AppMethodBeat.o(130116);
        return size;
    }

    /**
     * Returns a new JSON holding only PackageId and FaceId when both exist. For example,
     * {"FaceId":5,"PackageId":2,"Name":"x"} gives {"PackageId":2,"FaceId":5}. It returns null when
     * either key is missing or the string is not valid JSON.
     */
    public String toFaceJson() {
        AppMethodBeat.i(130115);
        try {
            JSONObject jsonObject = new JSONObject(this.faceInfo);

            if (jsonObject.has("FaceId") && jsonObject.has("PackageId")) {
                JSONObject returnObject = new JSONObject();
                returnObject.put("PackageId", jsonObject.get("PackageId"));
                returnObject.put("FaceId", jsonObject.get("FaceId"));
                String json = returnObject.toString();
                AppMethodBeat.o(130115);
                return json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(130115);
        return null;
    }

    public String getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(String faceInfo) {
        this.faceInfo = faceInfo;
    }

    /**
     * Each call replaces the weak reference; callbacks read whichever one is current.
     */
    public void setTargetView(TextView targetView) {
        AppMethodBeat.i(130110);
        this.targetView = new WeakReference<>(targetView);
        AppMethodBeat.o(130110);
    }
}
