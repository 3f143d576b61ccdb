/*
 * Abstract FrameLayout base for interaction tool views that adds no behavior of its own and
 * forwards the three standard view constructors to FrameLayout, so subclasses can be created from
 * code or inflated from XML.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.internal.util.Predicate;

abstract public class InteractionToolBaseVIew extends FrameLayout
{
    public InteractionToolBaseVIew(@NonNull Context context)
    {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Android's layout inflater calls this form, passing the XML attributes.
     */
    public InteractionToolBaseVIew(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Lets a subclass supply a theme attribute holding its default style.
     */
    public InteractionToolBaseVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
