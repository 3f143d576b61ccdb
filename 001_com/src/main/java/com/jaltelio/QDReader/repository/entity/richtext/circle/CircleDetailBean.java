/*
 * Aggregate payload of a circle's detail page, decoded by Gson. It holds the basic and manager
 * info, the check-in status, a three-part banner block, the posts with their category lists, the
 * fan-work and review flags, and the activity and disciplinary admin groups. Most getters return
 * the stored reference unchanged, so an absent key comes back as null. The flag getters turn 0/1
 * into booleans, hasBanners sums the sizes of the three banner sources, and the essence check
 * delegates to the nested basic info.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import androidx.annotation.CheckResult;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.QDADBean;
import com.jaltelio.QDReader.repository.entity.SuperFans;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailBean {
    private CircleBasicInfoBean CircleBasicInfo;
    private CircleManagerInfoBean ManagerInfo;
    @SerializedName(value = "CheckInStatus")
    private int ClockInStatus;  //CheckInStatus: 打卡状态

    //圈子顶部广告块：轮播位 / 打赏 / 精华帖

    private ArrayList<QDADBean> AdList; //轮播块
    private ArrayList<PostBasicBean> TopPostList;//圈外精华的 贴子列表
    private CircleDonateMessageBean DonateMessage;//打赏块文案 -只有字符串列表
    private long Timestamp;
    @SerializedName(value = "HasFansReading")
    private int HasFansReading;

    @SerializedName(value = "CircleLevelDescUrl")
    private String CircleLevelDescUrl;
    //贴子列表
    @SerializedName(value = "TopicDataList")
    private ArrayList<PostBasicBean> PostList;

    //贴子分类
    @SerializedName(value = "PostCategoryList")
    private ArrayList<PostCategoryBean> CategoryList;

    /**
     * A second category list under its own key; neither category getter falls back to the other
     * when one is null.
     */
    @SerializedName(value = "PostCategoryListV2")
    private ArrayList<PostCategoryBean> PostCategoryListV2;

    @SerializedName(value = "HasFansWork")
    private int HasFansWork; //有无同人作品 1 有 0 无

    @SerializedName(value = "FansWorkList")
    private ArrayList<PostCategoryBean> FansWorkList; //同人作品分类

    @SerializedName(value = "HasGodReview")
    private int HasGodReview; //有无神贴 1 有 0 无

    @SerializedName(value = "SuperFans")
    private SuperFans SuperFans; //超级粉丝团入口

    private List<CircleAdminBean> ActivityAdmins;
    /**
     * Head counts come from their own keys and are not derived from the list sizes, so they can
     * differ from getActivityAdmins().size().
     */
    private int ActivityAdminHeadCount;

    private List<CircleAdminBean> DisciplinaryAdmins;
    private int DisciplinaryAdminHeadCount;

    private String ActivityAdminActionUrl;
    private String DisciplinaryActionUrl;

    public CircleDetailBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public CircleBasicInfoBean getCircleBasicInfo() {
        return CircleBasicInfo;
    }

    public void setCircleBasicInfo(CircleBasicInfoBean circleBasicInfo) {
        CircleBasicInfo = circleBasicInfo;
    }

    public CircleManagerInfoBean getManagerInfo() {
        return ManagerInfo;
    }

    /**
     * The androidx CheckResult annotation lets lint flag a call whose returned status is ignored.
     */
    @CheckResult
    public int getClockInStatus() {
        return ClockInStatus;
    }

    public ArrayList<QDADBean> getAdList() {
        return AdList;
    }

    public ArrayList<PostBasicBean> getTopPostList() {
        return TopPostList;
    }

    public CircleDonateMessageBean getDonateMessage() {
        return DonateMessage;
    }

    public long getTimestamp() {
        return Timestamp;
    }

    public boolean hasFansReading() {
        return HasFansReading == 1;
    }

    public String getCircleLevelDescUrl() {
        return CircleLevelDescUrl;
    }

    public boolean hasBanners() {
        // Adds the ad items, donate messages and top posts, counting a null source as 0. For
        // example, no ads, two messages and one post give 3, which is true. Only all three empty
        // or null give false.
        int size = 0;
        size += AdList == null ? 0 : AdList.size();
        // DonateMessage.size() already returns 0 for a null inner list, so only the outer null
        // check is needed here.
        size += DonateMessage == null ? 0 : DonateMessage.size();
        size += TopPostList == null ? 0 : TopPostList.size();
        return size > 0;
    }

    public ArrayList<PostBasicBean> getPostList() {
        return PostList;
    }

    public void setPostList(ArrayList<PostBasicBean> postList) {
        // Swaps the stored reference; no copy is taken, so later edits to the passed list show
        // here.
        PostList = postList;
    }

    public ArrayList<PostCategoryBean> getCategoryList() {
        return CategoryList;
    }

    public ArrayList<PostCategoryBean> getPostCategoryListV2() {
        return PostCategoryListV2;
    }

    /**
     * The essence (jinghua) tab shows when the circle's basic info says it has essence posts.
     */
    public boolean hasHaveJinghua() {
        // A null basic info reads as having no essence posts rather than throwing.
        return CircleBasicInfo != null && CircleBasicInfo.isHaveEssentialPost();
    }

    /**
     * Only HasFansWork == 1 counts as having fan works.
     */
    public boolean hasFanswork() {
        return HasFansWork == 1;
    }

    public ArrayList<PostCategoryBean> getFansWorkList() {
        return FansWorkList;
    }

    public List<CircleAdminBean> getActivityAdmins() {
        return ActivityAdmins;
    }

    public int getActivityAdminHeadCount() {
        return ActivityAdminHeadCount;
    }

    public List<CircleAdminBean> getDisciplinaryAdmins() {
        return DisciplinaryAdmins;
    }

    public int getDisciplinaryAdminHeadCount() {
        return DisciplinaryAdminHeadCount;
    }

    public String getActivityAdminActionUrl() {
        return ActivityAdminActionUrl;
    }

    public String getDisciplinaryActionUrl() {
        return DisciplinaryActionUrl;
    }

    public boolean hasGodChapterComment() {
        // Reads HasGodReview; only the value 1 returns true.
        return HasGodReview == 1;
    }

    public SuperFans getSuperFans() {
        return SuperFans;
    }
}
