/*
 * Groups the data behind a membership purchase screen into three parts: member status, the monthly
 * offer with its lists of VipChargeItem options, and agreement text with its entries. Each part is
 * a plain static nested class with getters and setters. None of them validates, copies or defaults
 * its values, so any field that is never set reads as null or 0.
 */
package com.jaltelio.QDReader.repository.entity;

import java.util.List;

public class VipRechargeInfo {
    private MemberInfo Member;
    private MonthItem Month;
    private Pact Pact;

    public MemberInfo getMember() {
        return Member;
    }

    public MonthItem getMonth() {
        return Month;
    }

    public VipRechargeInfo.Pact getPact() {
        return Pact;
    }

    public void setMember(MemberInfo member) {
        Member = member;
    }

    public void setMonth(MonthItem month) {
        Month = month;
    }

    public void setPact(VipRechargeInfo.Pact pact) {
        Pact = pact;
    }

    public static class Pact {
        private String PactText;
        /**
         * The field is named List, like the java.util.List type it holds. Type positions such as
         * the getter's return type still resolve to the interface.
         */
        private List<PactData> List;

        /**
         * Returns the stored list itself, so a caller that changes it also changes this Pact.
         */
        public List<PactData> getList() {
            return List;
        }

        public String getPactText() {
            return PactText;
        }

        public void setList(List<PactData> list) {
            List = list;
        }

        public void setPactText(String pactText) {
            PactText = pactText;
        }
    }

    public static class MonthItem {
        private String Title;
        private String SubTitle;
        private String SubTip;
        private String ActionUrl;
        /**
         * Items and ContinueItems are two separate lists of the same element type. The setters
         * store the given list objects without copying them.
         */
        private List<VipChargeItem> Items;
        private List<VipChargeItem> ContinueItems;


        public String getActionUrl() {
            return ActionUrl;
        }

        public List<VipChargeItem> getContinueItems() {
            return ContinueItems;
        }

        public List<VipChargeItem> getItems() {
            return Items;
        }

        public String getSubTip() {
            return SubTip;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public String getTitle() {
            return Title;
        }

        public void setActionUrl(String actionUrl) {
            ActionUrl = actionUrl;
        }

        public void setContinueItems(List<VipChargeItem> continueItems) {
            ContinueItems = continueItems;
        }

        public void setItems(List<VipChargeItem> items) {
            Items = items;
        }

        public void setSubTip(String subTip) {
            SubTip = subTip;
        }

        public void setSubTitle(String subTitle) {
            SubTitle = subTitle;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    public static class MemberInfo {
        /**
         * CanBuyAuto and IsMember are held as ints rather than booleans, so callers compare them
         * against numbers. ExpireTime is an int whose unit this class does not fix.
         */
        private int CanBuyAuto;
        private int ExpireTime;
        private int IsMember;
        private DialogInfo Dialog;

        public int getCanBuyAuto() {
            return CanBuyAuto;
        }

        public DialogInfo getDialog() {
            return Dialog;
        }

        public int getExpireTime() {
            return ExpireTime;
        }

        public int getIsMember() {
            return IsMember;
        }

        public void setCanBuyAuto(int canBuyAuto) {
            CanBuyAuto = canBuyAuto;
        }

        public void setDialog(DialogInfo dialog) {
            Dialog = dialog;
        }

        public void setExpireTime(int expireTime) {
            ExpireTime = expireTime;
        }

        public void setIsMember(int isMember) {
            IsMember = isMember;
        }
    }
}
