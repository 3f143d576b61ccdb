/*
 * Holds one stored row: record ID, number and timestamp, set only by the constructor and exposed
 * through getters.
 */
package com.geetest.onepassv2.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * <p>描述：实体类</p>
 */
public class NumberBean {

    private long recordId;

    private String number;

    private long time;

    public NumberBean(long id, String number, long time) {
        this.recordId = id;
        this.number = number;
        this.time = time;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(85686);
        // Produces, for example, NumberBean{id=4, number='abc', time=1000}; a null number prints
        // as 'null'.
        StringBuilder sb = new StringBuilder()
                .append("NumberBean{")
                .append("id=")
                .append(recordId)
                .append(", number='")
                .append(number)
                .append('\'')
                .append(", time=")
                .append(time)
                .append('}');
        String sString = sb.toString();
        AppMethodBeat.o(85686);
        return sString;
    }
}
