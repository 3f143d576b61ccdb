/*
 * Turns JSON responses about new-user questions into a NewUserQuestionEntry and reports it through
 * an ObjectCallback. Both methods follow the same path: a missing response, a non-JSON body or a
 * thrown exception becomes onError(-3, "JSON Error"). A Result other than 0 or a missing Data
 * object becomes onError with the server's Result and Message. Otherwise the questions under
 * Data.Data are copied field by field into items and passed to onSuccess. parseQuestion expects
 * one object there and parseQuestionList an array, and the list version supplies its own defaults
 * for absent fields.
 */
package com.jaltelio.QDReader.component.bll;

import com.jaltelio.QDReader.component.bll.callback.ObjectCallback;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.NewUserQuestionEntry;
import com.jaltelio.QDReader.repository.entity.NewUserQuestionItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserQuestionParser
{
  public static void parseQuestion(ObjectCallback callback, QDHttpResp resp)
  {
    AppMethodBeat.i(111700);
    // Without a callback there is nowhere to report, so the response is not even parsed.
    if (callback == null)
    {
      AppMethodBeat.o(111700);
      return;
    }
    try
    {
      JSONObject json;
      if (resp == null) {
        json = null;
      } else {
        json = resp.toJsonObject();
      }
      if (json == null)
      {
        callback.onError(-3, "JSON Error");
      }
      else
      {
        JSONObject data = json.optJSONObject("Data");
        // A missing Result counts as -1 and a missing Message as empty, so such a response is
        // reported as error -1 with an empty message.
        int result = json.optInt("Result", -1);
        String message = json.optString("Message", "");
        // Result 0 with no Data object still goes to onError, with code 0.
        if ((result == 0) && (data != null))
        {
          NewUserQuestionEntry entry = new NewUserQuestionEntry();
          ArrayList<NewUserQuestionItem> list = new ArrayList<>();
          // The list holds at most one item here, and none when Data.Data is not an object; in
          // that case onSuccess still receives the entry with an empty list.
          JSONObject question = data.optJSONObject("Data");
          if (question != null)
          {
            NewUserQuestionItem item = new NewUserQuestionItem();
            // Absent numeric fields read as 0 and absent strings as empty, since the plain opt
            // methods are used; parseQuestionList uses different defaults for some of them.
            item.Id = question.optLong("ID");
            item.Day = question.optInt("Day");
            item.Channel = question.optInt("Channel");
            item.setQuestion(question.optString("Question"));
            item.setOptionA(question.optString("OptionA"));
            item.setOptionB(question.optString("OptionB"));
            item.Answer = question.optInt("Answer");
            item.UserAnswer = question.optInt("UserAnswer");
            item.setExplain(question.optString("Explain"));
            item.Correct = question.optInt("Correct");
            item.HasLottery = question.optInt("HasLottery");
            item.setLotteryQDCoin(question.optString("LotteryQDCoin"));
            item.setLotteryExp(question.optString("LotteryExp"));
            // The recommendation fields are set only when their key exists, so otherwise the item
            // keeps its own initial values.
            if (question.has("RecTitle")) {
              item.setRecTitle(question.optString("RecTitle"));
            }
            if (question.has("BookListA")) {
              item.setRecBookListA(question.optJSONArray("BookListA"));
            }
            if (question.has("BookListB")) {
              item.setRecBookListB(question.optJSONArray("BookListB"));
            }
            list.add(item);
          }
          entry.List = list;
          callback.onSuccess(entry);
        }
        else
        {
          callback.onError(result, message);
        }
      }
    }
    catch (Exception e)
    {
      callback.onError(-3, "JSON Error");
      Logger.exception(e);
    }
    AppMethodBeat.o(111700);
  }
  
  public static void parseQuestionList(ObjectCallback callback, QDHttpResp resp)
  {
    AppMethodBeat.i(111663);
    if (callback == null)
    {
      AppMethodBeat.o(111663);
      return;
    }
    try
    {
      JSONObject json;
      if (resp == null) {
        json = null;
      } else {
        json = resp.toJsonObject();
      }
      if (json == null)
      {
        callback.onError(-3, "JSON Error");
      }
      else
      {
        int result = json.optInt("Result", -1);
        String message = json.optString("Message", "");
        JSONObject data = json.optJSONObject("Data");
        if ((result == 0) && (data != null))
        {
          NewUserQuestionEntry entry = new NewUserQuestionEntry();
          ArrayList<NewUserQuestionItem> list = new ArrayList<>();
          JSONArray questions = data.optJSONArray("Data");
          // A missing or non-array Data.Data gives zero passes and an empty list that is still
          // passed to onSuccess.
          for (int j = 0; j < (questions == null ? 0 : questions.length()); j++)
          {
            JSONObject question = questions.optJSONObject(j);
            // Elements that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (question != null)
            {
              NewUserQuestionItem item = new NewUserQuestionItem();
              item.Id = question.optLong("ID", 0L);
              // Defaults here differ from parseQuestion: a missing Day becomes 1, and missing
              // UserAnswer and HasLottery become -1 rather than 0.
              item.Day = question.optInt("Day", 1);
              item.Channel = question.optInt("Channel");
              item.setQuestion(question.optString("Question", ""));
              item.setOptionA(question.optString("OptionA", ""));
              item.setOptionB(question.optString("OptionB", ""));
              item.Answer = question.optInt("Answer", 0);
              item.UserAnswer = question.optInt("UserAnswer", -1);
              item.setExplain(question.optString("Explain", ""));
              item.Correct = question.optInt("Correct", 0);
              item.HasLottery = question.optInt("HasLottery", -1);
              item.setLotteryQDCoin(question.optString("LotteryQDCoin", ""));
              item.setLotteryExp(question.optString("LotteryExp", ""));
              if (question.has("RecTitle")) {
                item.setRecTitle(question.optString("RecTitle"));
              }
              if (question.has("BookListA")) {
                item.setRecBookListA(question.optJSONArray("BookListA"));
              }
              if (question.has("BookListB")) {
                item.setRecBookListB(question.optJSONArray("BookListB"));
              }
              list.add(item);
            }
          }
          entry.List = list;
          callback.onSuccess(entry);
        }
        else
        {
          callback.onError(result, message);
        }
      }
    }
    catch (Exception e)
    {
      callback.onError(-3, "JSON Error");
      Logger.exception(e);
    }
    AppMethodBeat.o(111663);
  }
}
