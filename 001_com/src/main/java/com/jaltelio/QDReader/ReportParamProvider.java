/*
 * Supplies shared report parameters to the video-report library through IDTParamProvider. Only
 * four values are provided: the account id and guid from QDUserManager, the OAID from
 * DeviceProfile, and a start type kept in a static field. Every other getter returns null, and the
 * three parameter setters leave the given maps untouched.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.qqlive.module.videoreport.dtreport.api.IDTParamProvider;

import java.util.Map;

public class ReportParamProvider implements IDTParamProvider {

    /**
     * Because the field is static, a value set through setStartType is shared by all instances and
     * reported until it is set again. It is 0 before any call.
     */
    private static int startType;

    public static void setStartType(int startType) {
        ReportParamProvider.startType = startType;
    }

    @Override
    public String getTid() {
        return null;
    }

    @Override
    public String getSIMType() {
        return null;
    }

    @Override
    public String getCallScheme() {
        return null;
    }

    @Override
    public String getCallFrom() {
        return null;
    }

    @Override
    public String getAccountID() {
        AppMethodBeat.i(341);
        // Concatenating with an empty string turns whatever getUserId returns into text; for
        // example, a number 1024 is reported as "1024".
        String accountID = QDUserManager.getInstance().getUserId() + "";
        AppMethodBeat.o(341);
        return accountID;
    }

    @Override
    public String getQQ() {
        return null;
    }

    @Override
    public int getStartType() {
        return startType;
    }

    @Override
    public String getWxOpenID() {
        return null;
    }

    @Override
    public String getQQOpenID() {
        return null;
    }

    @Override
    public String getWbOpenID() {
        return null;
    }

    @Override
    public String getWxUnionID() {
        return null;
    }

    @Override
    public String getModifyChannelId() {
        return null;
    }

    @Override
    public String getFactoryChannelId() {
        return null;
    }

    @Override
    public String getAdCode() {
        return null;
    }

    @Override
    public String getMainLogin() {
        return null;
    }

    @Override
    public String getGuid() {
        AppMethodBeat.i(270);
        // Returned exactly as QDUserManager gives it, with no null or empty check here.
        String yWGuid = QDUserManager.getInstance().getYWGuid();
        AppMethodBeat.o(270);
        return yWGuid;
    }

    @Override
    public String getOmgbzid() {
        return null;
    }

    @Override
    public String getActiveInfo() {
        return null;
    }

    @Override
    public String getOaid() {
        AppMethodBeat.i(264);
        String oaid = DeviceProfile.getOaid();
        AppMethodBeat.o(264);
        return oaid;
    }

    /**
     * All three setters are empty, so no dynamic parameters are added to real-time, non-real-time
     * or per-event reports.
     */
    @Override
    public void setRealtimePublicDynamicParams(Map<String, Object> map) {

    }

    @Override
    public void setNonRealtimePublicDynamicParams(Map<String, Object> map) {

    }

    @Override
    public void setEventDynamicParams(String s, Map<String, Object> map) {

    }
}
