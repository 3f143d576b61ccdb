/*
 * Builds one comment from a JSON object that may use either of two key sets for the same fields,
 * such as Id or ReviewId and Body or PostContent. Each key is copied only when present. The second
 * set is read after the first, so when both keys appear the later one wins. The head icon is
 * replaced by the locally stored one when the comment belongs to the current user from
 * QDUserManager.
 */
package com.jaltelio.QDReader.components.entity;

import android.text.TextUtils;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentItem
  implements Serializable
{
  private static final long serialVersionUID = 2135308077416500795L;
  public String body;
  public String color;
  public int id;
  public String from;
  public boolean isVoteAgainst;
  public boolean isVoteYes;
  public int postCount;
  public long postDate;
  public int postId;
  public String rankName;
  public String subject;
  public String type;
  public String userHeadIcon;
  public String userId;
  public String userName;
  public int voteAgainst;
  public int voteYes;
  public String viewCount;

  /**
   * The object must not be null, since has is called on it directly; fields whose keys are absent
   * keep Java defaults, null for strings and 0 for numbers.
   */
  public CommentItem(JSONObject paramJSONObject)
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
    this.isVoteYes = false;
    this.isVoteAgainst = false;
    if (paramJSONObject.has("UserName"))
      this.userName = paramJSONObject.optString("UserName");
    if (paramJSONObject.has("UserId"))
      this.userId = paramJSONObject.optString("UserId");
    if (paramJSONObject.has("Id"))
      this.id = paramJSONObject.optInt("Id");
    if (paramJSONObject.has("ViewCount"))
      this.viewCount = paramJSONObject.optString("ViewCount");
    if (paramJSONObject.has("PostCount"))
      this.postCount = paramJSONObject.optInt("PostCount");
    if (paramJSONObject.has("Subject"))
      this.subject = paramJSONObject.optString("Subject");
    if (paramJSONObject.has("PostDate"))
      this.postDate = paramJSONObject.optLong("PostDate");
    if (paramJSONObject.has("Body"))
      this.body = paramJSONObject.optString("Body");
    if (paramJSONObject.has("Type"))
      this.type = paramJSONObject.optString("Type");
    if (paramJSONObject.has("VoteYes"))
      this.voteYes = paramJSONObject.optInt("VoteYes");
    if (paramJSONObject.has("VoteAgainst"))
      this.voteAgainst = paramJSONObject.optInt("VoteAgainst");
    if (paramJSONObject.has("UserHeadIcon"))
    {
      // optString returns the value as text even when the JSON holds another type.
      String headIcon = paramJSONObject.optString("UserHeadIcon");
      // The current user's own comments show the locally known head icon when there is one
      if (("" + QDUserManager.getInstance().getUserId()).equals(this.userId))
      {
        String localHeadIcon = QDUserManager.getInstance().getHeadIcon();
        if (!TextUtils.isEmpty(localHeadIcon))
          headIcon = localHeadIcon;
      }
      this.userHeadIcon = headIcon;
    }
    if (paramJSONObject.has("From"))
      this.from = paramJSONObject.optString("From");
    if (paramJSONObject.has("RankName"))
      this.rankName = paramJSONObject.optString("RankName");
    // ReviewId replaces any value taken from Id, and PostContent, NickName and CreateTime below
    // override Body, UserName and PostDate the same way.
    if (paramJSONObject.has("ReviewId"))
      this.id = paramJSONObject.optInt("ReviewId");
    if (paramJSONObject.has("PostContent"))
      this.body = paramJSONObject.optString("PostContent");
    if (paramJSONObject.has("NickName"))
      this.userName = paramJSONObject.optString("NickName");
    if (paramJSONObject.has("CreateTime"))
      this.postDate = paramJSONObject.optLong("CreateTime");
    // PostId has no counterpart in the first key set and stays 0 when absent.
    if (paramJSONObject.has("PostId"))
      this.postId = paramJSONObject.optInt("PostId");
  }
}
