/*
 * Holds one role card's data and passes it between Android components as a Parcelable.
 * CREATOR.createFromParcel calls the protected Parcel constructor, which reads the thirteen fields
 * in exactly the order writeToParcel writes them. Adding, removing or moving a field therefore
 * means changing both methods in step. equals and hashCode use the same thirteen fields, so equal
 * items always get equal hashes.
 */
package com.jaltelio.QDReader.component.entity.role

import android.os.Parcel
import android.os.Parcelable

open class RoleCardItem : Parcelable {
    var CardId: Long = 0
    var RoleId: Long = 0
    var CardName: String? = null
    var HasNum = 0 //拥有的卡数量
    var CurrentLevel = 0 //当前等级
    var MaxLevel = 0 //最高级数
    var Type = 0 //卡类型
    var ImageUrl: String? = null
    var MixNeedNum = 0 //多少张可合成一张
    var CardActionUrl: String? = null
    var RankDesc:String? = null
    var Rank = 0
    var AllCanUse:Int = 0

    constructor()
    /**
     * Parcel values carry no keys and are read by position. Any order mismatch with writeToParcel
     * shifts every later value into the wrong field.
     */
    protected constructor(`in`: Parcel) {
        CardId = `in`.readLong()
        RoleId = `in`.readLong()
        CardName = `in`.readString()
        HasNum = `in`.readInt()
        CurrentLevel = `in`.readInt()
        MaxLevel = `in`.readInt()
        Type = `in`.readInt()
        ImageUrl = `in`.readString()
        MixNeedNum = `in`.readInt()
        CardActionUrl = `in`.readString()
        RankDesc = `in`.readString()
        Rank = `in`.readInt()
        AllCanUse = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(CardId)
        dest.writeLong(RoleId)
        dest.writeString(CardName)
        dest.writeInt(HasNum)
        dest.writeInt(CurrentLevel)
        dest.writeInt(MaxLevel)
        dest.writeInt(Type)
        dest.writeString(ImageUrl)
        dest.writeInt(MixNeedNum)
        dest.writeString(CardActionUrl)
        dest.writeString(RankDesc)
        dest.writeInt(Rank)
        dest.writeInt(AllCanUse)
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is RoleCardItem) return false
        // Strings are compared with Kotlin ==, so two null names, URLs or descriptions count as
        // equal.
        return CardId == o.CardId && RoleId == o.RoleId && CardName == o.CardName
                && HasNum == o.HasNum && CurrentLevel == o.CurrentLevel && MaxLevel == o.MaxLevel
                && Type == o.Type && ImageUrl == o.ImageUrl && MixNeedNum == o.MixNeedNum &&
                CardActionUrl == o.CardActionUrl && RankDesc == o.RankDesc && Rank == o.Rank && AllCanUse == o.AllCanUse
    }

    override fun hashCode(): Int {
        // Boxing the fields into a list hashes them in a fixed order, and the list's hash copes
        // with null strings without extra checks.
        return listOf<Any?>(CardId, RoleId, CardName, HasNum, CurrentLevel, MaxLevel, Type, ImageUrl,
                MixNeedNum, CardActionUrl, RankDesc, Rank, AllCanUse).hashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoleCardItem?> = object : Parcelable.Creator<RoleCardItem?> {
            override fun createFromParcel(`in`: Parcel): RoleCardItem? {
                return RoleCardItem(`in`)
            }

            // Returns an array of nulls of the requested size, which is why the element type is
            // nullable.
            override fun newArray(size: Int): Array<RoleCardItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
