/*
 * Gson-mapped result holding a title, subtitle, image, a list of received items and a button
 * label, with each string starting empty.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

class NewUserStarTakeRewardResult {

    /*标题*/
    @SerializedName("Title")
    var title:String? = ""

    /*副标题*/
    @SerializedName("SubTitle")
    var subTitle:String? = ""

    /*图片*/
    @SerializedName("Icon")
    var icon:String? = ""

    /*领取的对应的信息列表*/
    @SerializedName("List")
    var list:List<NewUserStarTakeRewardListBean>? = null

    /*按钮文案*/
    @SerializedName("BtnText")
    var btnText:String? = ""

    /**
     * Stays 0 when the "Finish" key is missing, because Gson builds this class through its
     * no-argument constructor.
     */
    @SerializedName("Finish")
    var finish:Int = 0
}
