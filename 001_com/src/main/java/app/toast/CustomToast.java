/*
 * Builds a toast from a custom inflated layout holding an optional icon and a message. The
 * constructor inflates the view and wraps it in a new Toast on the application context. setText,
 * setIcon and setDuration then update that view and toast. createToast and makeText chain these
 * setters, and because resolveIcon returns -1, the icon they set stays hidden.
 */
package app.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.display.DensityUtils;
import com.ixlefen.readercore.IdRes2;
import com.ixlefen.readercore.LayoutRes2;

public class CustomToast
{
    private Context context;
    private Toast toast;
    private Resources resources;
    View view;
    private LayoutInflater inflater;
    ImageView iconView;
    TextView messageView;
    private Drawable icon = null;
    private CharSequence message = null;
    /**
     * Mirrors the value last passed to setDuration; 0 equals Toast.LENGTH_SHORT.
     */
    private int duration = 0;

    public CustomToast(Context context)
    {
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);

        // init runs only here, while icon is still null, so the icon view starts hidden.
        // setIcon later stores the drawable and updates the view.
        init(0);
    }

    /**
     * A yOffset of 0 centers the toast horizontally at its default height; any other value pins it
     * to the top at that offset in pixels.
     */
    private void init(int yOffset)
    {
        toast = new Toast(context.getApplicationContext());
        view = inflater.inflate(LayoutRes2.reader_toast_layout, null, false);
        // A failed icon lookup is only logged and can leave iconView null, which setIcon checks
        // for.
        try
        {
            if (icon != null)
            {
                iconView = (ImageView) view.findViewById(IdRes2.toast_icon);
                iconView.setImageDrawable(icon);
            } else
            {
                iconView = (ImageView) view.findViewById(IdRes2.toast_icon);
                iconView.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        messageView = (TextView) view.findViewById(IdRes2.toast_msg);
        try
        {
            // On API 21 or higher, and when the manufacturer name contains the checked string, the
            // message gets 16/14/16/5 dp padding; a non-numeric SDK string is caught and skips
            // this.
            String sdkstr = Build.VERSION.SDK;
            if (sdkstr != null && Integer.valueOf(sdkstr) >= 21)
            {
                if (Build.MANUFACTURER.toLowerCase().contains("meizu"))
                    messageView.setPadding(DensityUtils.dpToPx(16),
                            DensityUtils.dpToPx(14),
                            DensityUtils.dpToPx(16),
                            DensityUtils.dpToPx(5));
            }
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        if (yOffset == 0)
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        else
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, yOffset);
        toast.setView(view);
    }

    public static CustomToast makeText(Context context, int msgId, int duration)
    {
        return createToast(context, -1, msgId, duration);
    }

    public static CustomToast createToast(Context context, int iconId, int msgId, int duration)
    {
        CustomToast toast = new CustomToast(context);
        toast.setIcon(resolveIcon(iconId));
        toast.setText(msgId);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Maps every icon type to -1, the value setIcon(int) treats as no icon.
     */
    public static int resolveIcon(int iconType)
    {
        return -1;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
        toast.setDuration(duration);
    }

    public void setText(int resId)
    {
        // Resolves the string on the constructing context's resources; an unknown id throws from
        // getString.
        setText(resources.getString(resId));
    }

    public void setText(CharSequence s)
    {
        message = s;
        // A null message is stored but leaves the text already in the view unchanged.
        if (message != null)
            messageView.setText(s);
    }

    public void setIcon(int resId)
    {
        // -1 is the no-icon sentinel and hides the icon instead of loading a drawable.
        if (-1 == resId)
            setIcon(null);
        else
            setIcon(resources.getDrawable(resId));
    }

    public void setIcon(Drawable drawable)
    {
        icon = drawable;
        if (iconView != null)
        {
            if (icon != null)
            {
                iconView.setImageDrawable(icon);
                iconView.setVisibility(View.VISIBLE);
            } else
                iconView.setVisibility(View.GONE);
        }
    }


}
