/*
 * Plain serializable holder for one share's title, image, description, link, book and chapter ids,
 * type and target; its only code prints the AntiLazyLoad class when
 * NotDoVerifyClasses.DO_VERIFY_CLASSES is set.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.Serializable;

public class ShareItem implements Serializable
{
    private static final long serialVersionUID = 124847472827L;
    public String Title;
    public String ImageUrl;
    public String Description;
    public String Url;
    public int BookId;
    public int ChapterId;
    public int ShareType;
    public int ShareTarget;

	public ShareItem()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
