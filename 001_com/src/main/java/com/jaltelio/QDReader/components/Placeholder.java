/*
 * Holds no state; its constructor prints the AntiLazyLoad class to standard output only when
 * DO_VERIFY_CLASSES is true.
 */
package com.jaltelio.QDReader.components;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public final class Placeholder
{
    public Placeholder()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
