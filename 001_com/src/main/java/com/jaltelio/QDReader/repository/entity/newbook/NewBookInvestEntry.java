/*
 * Holds an amount, remaining counts, a sign flag with its description, a help URL and the list of
 * InvestBookItem entries.
 */
package com.jaltelio.QDReader.repository.entity.newbook;

import com.android.internal.util.Predicate;

import java.util.List;

public class NewBookInvestEntry {
  public int Amount;
  public int RestCount;
  public int IsSignBooks;
  public String IsSignDesc;
  public List<InvestBookItem> InvestBookList;
  public int TotalRestCount;
  public String HelpUrl;

  public NewBookInvestEntry() {
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }

  /**
   * Treats a null list as empty and returns 0 instead of throwing.
   */
  public int getInvestListCount(){
    return InvestBookList == null ? 0 : InvestBookList.size();
  }
}
