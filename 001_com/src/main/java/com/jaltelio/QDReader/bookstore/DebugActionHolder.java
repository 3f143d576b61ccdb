/*
 * Holds the views of one debug action row, namely an image, a name and a description, looked up
 * once in the constructor and exposed as public fields. The holder keeps the context it was given
 * and registers itself as click listener on the image only, not on the whole row.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class DebugActionHolder  extends BaseItemViewHolder implements View.OnClickListener{

    private Context context;
    public QDImageView actionImage;
    public TextView actionName, actionDesc;

    public DebugActionHolder(View view, Context context){
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        actionImage = (QDImageView)view.findViewById(R.id.imgAction);
        actionImage.setOnClickListener(this);
        actionName = (TextView)view.findViewById(R.id.tvActionName);
        actionDesc = (TextView)view.findViewById(R.id.tvActionDesc);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.imgAction){

        }
    }
}
