package com.jaltelio.QDReader.components.entity.charge;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * A charge way as the buy dialogs show and open it: its key (the way, e.g. the Alipay or QQ
 * wallet key of the charge_channel_* strings), the name shown to the user and the url the
 * charge screen gets with the key.
 */
public class ChargeChannel {
    public String key;
    public String name;
    public String url;

    public ChargeChannel() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
