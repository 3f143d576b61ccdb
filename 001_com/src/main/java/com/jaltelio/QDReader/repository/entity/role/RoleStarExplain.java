/*
 * Describes a star explanation page on three levels: header texts and links, a list of broadcast
 * lines, and a list of upgrade entries. Each upgrade entry holds its own list of progress items
 * with a current value, a target value and an action. The nested classes only store values through
 * setters and getters; nothing here sorts the lists, checks the links or relates the values to
 * each other.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleStarExplain {
    private String Title;
    private String SubTitle;
    private String HelpActionUrl;
    private String ActionUrl;
    /**
     * Both lists stay null, not empty, when they are never set, so readers must handle null.
     */
    private List<BroadCastItem> BroadCastList;
    private List<UpgradeItem> UpgradeList;

    public RoleStarExplain() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getHelpActionUrl() {
        return HelpActionUrl;
    }

    public void setHelpActionUrl(String helpActionUrl) {
        HelpActionUrl = helpActionUrl;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    public List<BroadCastItem> getBroadCastList() {
        return BroadCastList;
    }

    public void setBroadCastList(List<BroadCastItem> broadCastList) {
        BroadCastList = broadCastList;
    }

    public List<UpgradeItem> getUpgradeList() {
        return UpgradeList;
    }

    public void setUpgradeList(List<UpgradeItem> upgradeList) {
        UpgradeList = upgradeList;
    }

    /**
     * A single line of text in the broadcast list.
     */
    public static class BroadCastItem {
        private String Text;

        public BroadCastItem() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }
    }

    /**
     * Reuses the names Title, SubTitle and ActionUrl from the outer class, but these are separate
     * fields with their own getters and are not tied to the page header.
     */
    public static class UpgradeItem {
        private String Icon;
        private String Title;
        private String SubTitle;
        private String ActionUrl;
        /**
         * Named Item but holds a list of ContentItem, which getItem returns.
         */
        private List<ContentItem> Item;

        public UpgradeItem() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String subTitle) {
            SubTitle = subTitle;
        }

        public String getActionUrl() {
            return ActionUrl;
        }

        public void setActionUrl(String actionUrl) {
            ActionUrl = actionUrl;
        }

        public List<ContentItem> getItem() {
            return Item;
        }

        public void setItem(List<ContentItem> item) {
            Item = item;
        }

        public static class ContentItem {
            private String Text;
            /**
             * CurrentValue and TargetValue are plain ints with no check that the target is
             * positive or that current stays below it; a ratio such as 3 of 5 giving 0.6 must
             * guard against a TargetValue of 0.
             */
            private int CurrentValue;
            private int TargetValue;
            private String ActionUrl;
            /**
             * ActionText and ActionUrl together describe one action, but either can be set without
             * the other.
             */
            private String ActionText;

            public ContentItem() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public String getText() {
                return Text;
            }

            public void setText(String text) {
                Text = text;
            }

            public int getCurrentValue() {
                return CurrentValue;
            }

            public void setCurrentValue(int currentValue) {
                CurrentValue = currentValue;
            }

            public int getTargetValue() {
                return TargetValue;
            }

            public void setTargetValue(int targetValue) {
                TargetValue = targetValue;
            }

            public String getActionUrl() {
                return ActionUrl;
            }

            public void setActionUrl(String actionUrl) {
                ActionUrl = actionUrl;
            }

            public String getActionText() {
                return ActionText;
            }

            public void setActionText(String actionText) {
                ActionText = actionText;
            }
        }
    }
}
