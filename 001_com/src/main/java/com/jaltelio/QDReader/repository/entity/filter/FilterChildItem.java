package com.jaltelio.QDReader.repository.entity.filter;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 筛选项
 *
 * 这个bean是子项的
 */
public  class  FilterChildItem {

        /**
         * Gson fills this from "Name", "Text" or "Value"; if more than one is present, the last
         * one read wins.
         */
        @SerializedName(value ="Name", alternate = {"Text","Value"})
        public  String Name;

        @SerializedName(value ="KeyName", alternate = {"Id","Tag","ExtTag"})
        public  String KeyName;
        public int ChildId;

       /**
        * Only ChildId and Name are set here. A null jsonObject leaves every field at its default, and
        * KeyName always stays null, so equals() is false for items built this way.
        */
       public FilterChildItem(JSONObject jsonObject){
            if (jsonObject != null){
                ChildId = jsonObject.optInt("Id");
                Name = jsonObject.optString("Value");
            }
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        /**
         * Equality rests on KeyName alone. A null KeyName on either side never matches.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FilterChildItem){
                FilterChildItem chileItem = (FilterChildItem)obj;
                if (chileItem.KeyName != null && chileItem.KeyName.equals(KeyName)){
                    return  true;
                }

            }
            return  false;
        }
    }
