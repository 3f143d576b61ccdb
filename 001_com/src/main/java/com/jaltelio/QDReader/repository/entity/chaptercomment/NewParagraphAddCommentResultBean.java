/*
 * Holds the result returned after a paragraph comment is added: the new comment Id, RequestRoleId,
 * the poster's UserInfo, AudioRoleBean entries typed by NewParagraphCommentListBean, share info
 * reused from MyVoiceDetailBean and an optional ReachToast. Gson maps most fields by their
 * capitalized names, while shareInfo and UserInfo.UserTagList are bound to other keys by
 * @SerializedName. shareInfo, ReachToast and several UserInfo fields have getters only, so
 * deserialization is what fills them.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.UserTag;

import java.util.List;

public class NewParagraphAddCommentResultBean {

    private long Id;
    private long RequestRoleId;
    private UserInfo UserInfo;
    private List<NewParagraphCommentListBean.AudioRoleBean> AudioRole;

    /**
     * The field is lower-case while the key is "ShareInfo"; without this annotation Gson would
     * look for "shareInfo" and leave the field null.
     */
    @SerializedName("ShareInfo")
    private MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareInfo;

    /**
     * A toast the server asks for after the comment is added (Code 1 shows Msg).
     */
    private ReachToast ReachToast;

    public NewParagraphAddCommentResultBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    /**
     * The parameter is lower-case, so the bare name UserInfo here resolves to the field, not the
     * nested type.
     */
    public void setUserInfo(UserInfo userInfo) {
        UserInfo = userInfo;
    }

    public long getId() {
        return Id;
    }

    public void setId(long Id) {
        this.Id = Id;
    }

    public long getRequestRoleId() {
        return RequestRoleId;
    }

    public void setRequestRoleId(long RequestRoleId) {
        this.RequestRoleId = RequestRoleId;
    }

    public List<NewParagraphCommentListBean.AudioRoleBean> getAudioRole() {
        return AudioRole;
    }

    public void setAudioRole(List<NewParagraphCommentListBean.AudioRoleBean> AudioRole) {
        this.AudioRole = AudioRole;
    }

    public MyVoiceDetailBean.ReviewListBean.ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public ReachToast getReachToast() {
        return ReachToast;
    }

    /**
     * No explicit constructor, so Java supplies a public no-argument one; Code stays 0 and Msg
     * null when the server sends nothing.
     */
    public static class ReachToast {

        private int Code;
        private String Msg;

        public int getCode() {
            return Code;
        }

        public void setCode(int Code) {
            this.Code = Code;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }
    }

    public static class UserInfo {

        private long RoleId;
        private long RoleBookId;
        private String UserName;
        private String UserHeadImage;
        private String ShowTag;
        private int ShowType;
        /**
         * The key is "TitleInfoList" but the field and getter say UserTagList; renaming the field
         * keeps parsing intact, changing the annotation string does not.
         */
        @SerializedName("TitleInfoList")
        private List<UserTag> UserTagList;

        public UserInfo() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getRoleId() {
            return RoleId;
        }

        public void setRoleId(long RoleId) {
            this.RoleId = RoleId;
        }

        public long getRoleBookId() {
            return RoleBookId;
        }

        public void setRoleBookId(long RoleBookId) {
            this.RoleBookId = RoleBookId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserHeadImage() {
            return UserHeadImage;
        }

        public void setUserHeadImage(String UserHeadImage) {
            this.UserHeadImage = UserHeadImage;
        }

        /**
         * ShowTag, ShowType and UserTagList have no setters, so they are only filled by
         * deserialization.
         */
        public String getShowTag() {
            return ShowTag;
        }

        public int getShowType() {
            return ShowType;
        }

        public List<UserTag> getUserTagList() {
            return UserTagList;
        }
    }
}
