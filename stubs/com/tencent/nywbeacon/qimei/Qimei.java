// Stand-in for the Tencent Beacon analytics SDK (com.tencent.nywbeacon; its report server cannot be
// had here): the device id that the Beacon server hands out.
package com.tencent.nywbeacon.qimei;

public class Qimei {

    private final String mQimeiOld;
    private final String mQimeiNew;

    public Qimei(String qimeiOld, String qimeiNew) {
        mQimeiOld = qimeiOld;
        mQimeiNew = qimeiNew;
    }

    public String getQimeiOld() {
        return mQimeiOld;
    }

    public String getQimeiNew() {
        return mQimeiNew;
    }
}
