// Stand-in for the UnionPay TSM service SDK's request parameters (com.unionpay.tsmservice.mi.request;
// UnionPay's payment service is not rebuilt): the card number and encryption type that
// widget.EncryptDataTask hands to the service.
package com.unionpay.tsmservice.mi.request;

public class GetEncryptDataRequestParams {

    private String pan;

    private int type;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setType(int type) {
        this.type = type;
    }
}
