/*
 * Tags each layout inflated by resource id with that layout's resource name, stored under
 * ViewIdConstants.id_namespace_tag, so tracking code can tell which layout a view came from. The
 * static helpers return the plain platform inflater when AutoTracker is disabled, so no tag is
 * added then. Parser-based inflation goes straight to the wrapped inflater. The resource-based
 * overloads open the parser themselves, inflate through it, tag the resulting view and close the
 * parser.
 */
package com.jaltelio.QDReader.autotracker;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.utils.ViewNameUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * 插入View打点，包装LayoutInflater
 */
public class TrackingLayoutInflater extends LayoutInflater {
    /**
     * The wrapped inflater that does all real inflation; cloneInContext also clones this rather
     * than the wrapper.
     */
    private LayoutInflater delegate;


    protected TrackingLayoutInflater(LayoutInflater listener, Context context) {
        super(listener, context);
        delegate = listener;
    }

    /**
     * With a non-null root the two-argument inflate attaches the view, matching View.inflate in
     * the disabled branch.
     */
    public static View inflateLayout(Context context, @LayoutRes int resource, ViewGroup root) {
        if (!AutoTracker.isEnabled()) {
            return View.inflate(context, resource, root);
        }
        return from(context).inflate(resource, root);
    }

    /**
     * The disabled branch passes root only when attaching, because View.inflate attaches whenever
     * root is non-null.
     */
    public static View inflateLayoutAttach(Context context, @LayoutRes int resource,
                                           ViewGroup root, boolean attachToRoot) {
        if (!AutoTracker.isEnabled()) {
            return View.inflate(context, resource, attachToRoot ? root : null);
        }
        return from(context).inflate(resource, root, attachToRoot);
    }

    public static LayoutInflater wrap(@NonNull LayoutInflater inflater) {
        if (!AutoTracker.isEnabled()) {
            return inflater;
        }
        return new TrackingLayoutInflater(inflater, inflater.getContext());
    }

    public static LayoutInflater from(@NonNull Context context) {
        if (!AutoTracker.isEnabled()) {
            return LayoutInflater.from(context);
        }
        return new TrackingLayoutInflater(LayoutInflater.from(context), context);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Re-wrapping the clone keeps inflaters derived from this one tagging, as long as tracking
        // is enabled.
        return wrap(delegate.cloneInContext(newContext));
    }

    @Override
    public View inflate(XmlPullParser parser, @Nullable ViewGroup root) {
        View v = delegate.inflate(parser, root);
        return v;
    }

    @Override
    public View inflate(XmlPullParser parser, @Nullable ViewGroup root, boolean attachToRoot) {
        View v = delegate.inflate(parser, root, attachToRoot);
        return v;
    }

    @Override
    public View inflate(@LayoutRes int resource, @Nullable ViewGroup root) {
        // The parser is opened here rather than delegating the resource overload, so the resource
        // id is still known when tagging; finally closes it even if inflation throws.
        XmlResourceParser parser = getContext().getResources().getLayout(resource);
        try {
            View view = inflate(parser, root);
            // With a root, the two-argument inflate attaches the view and returns root itself, so
            // the newly added view is root's last child and gets the tag instead of root.
            if (root != null) {
                root.getChildAt(root.getChildCount() - 1)
                        .setTag(ViewIdConstants.id_namespace_tag, ViewNameUtil.getResourceName(getContext(), resource));
            } else {
                view.setTag(ViewIdConstants.id_namespace_tag, ViewNameUtil.getResourceName(getContext(), resource));

            }
            return view;
        } finally {
            parser.close();
        }
    }

    @Override
    public View inflate(@LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        XmlResourceParser parser = getContext().getResources().getLayout(resource);
        try {
            View view = inflate(parser, root, attachToRoot);
            // Only when attaching is the returned view root; otherwise it is the inflated layout
            // and is tagged directly.
            if (root != null && attachToRoot) {
                root.getChildAt(root.getChildCount() - 1)
                        .setTag(ViewIdConstants.id_namespace_tag, ViewNameUtil.getResourceName(getContext(), resource));
            } else {
                view.setTag(ViewIdConstants.id_namespace_tag, ViewNameUtil.getResourceName(getContext(), resource));

            }
            return view;
        } finally {
            parser.close();
        }
    }
}
