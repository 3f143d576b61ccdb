/*
 * Bundles one book's detail state as public fields with no methods. Three parallel level groups
 * each hold an amount, a status, a label and a title, and there are three separate milestone
 * statuses. Lists of ShareInfo, SimpleUserItem and BookMileStone entries sit alongside them.
 * Nothing here checks the level fields or milestone statuses against MileStoneList.
 */
package com.jaltelio.QDReader.repository.entity.newbook;

import com.android.internal.util.Predicate;

import java.util.List;

public class NewBookInvestDetailEntry {
  public int BookLevel;
  public String BookName;
  public long BookId;
  public int BookType;
  public long CircleId;
  public int InvestCount;
  public int RestCount;
  public int NeedCount;
  public int BookInvestStatus;
  public String ClauseUrl;
  public String NewBookActionUrl;
  public String WareDesc;
  public int Level1Status;
  public String Level1AmountLabel;
  public String Level1AmountTitle;
  public int Level1Amount;
  public int Level2Amount;
  public int Level2Status;
  public String Level2AmountLabel;
  public String Level2AmountTitle;
  public int Level3Amount;
  public int Level3Status;
  public int Amount;
  public String Level3AmountLabel;
  public String Level3AmountTitle;
  public int MileStone1Status;
  public int MileStone2Status;
  public int MileStone3Status;
  public int UserInvestStatus;
  /**
   * None of the list fields has a default, so each stays null until assigned.
   */
  public List<ShareInfo> NewBookShareList;
  public List<SimpleUserItem> InvestUserList;
  public List<BookMileStone> MileStoneList;
  public int BetEntranceFlag;
  /**
   * Boxed Long, so this stays null when unset, while the int counters default to 0.
   */
  public Long TodayReadTime;
  public int InvestAgainCount;
  public int InvestAgainAmount;
  public String LevelTitle;
  public String HelpUrl;
  public List<SimpleUserItem> UserInvestAgainList;

  public NewBookInvestDetailEntry() {
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }

  /**
   * Static nested class, so it can be created without an outer instance. It holds a share option
   * code, texts and an action URL.
   */
  public static class ShareInfo {
    public int ShareOption;
    public String Title;
    public String Text;
    public String ShareActionUrl;

    public ShareInfo() {
      if (Boolean.FALSE) {
        System.out.println(Predicate.class);
      }
    }
  }
}
