/*
 * Holds one role card's ids, name, levels, rank, image and action links, and passes it between
 * Android components as a Parcelable. writeToParcel flattens the thirteen fields in a fixed order,
 * and the protected Parcel constructor, reached through CREATOR.createFromParcel, reads them back
 * in that same order. equals and hashCode cover the same fields, so items that match field by
 * field also hash alike. Most methods bracket their work with AppMethodBeat.i and AppMethodBeat.o
 * calls carrying the same number, and every exit path makes the closing call before it returns.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcel
import android.os.Parcelable
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * The no-argument constructor leaves every field at 0 or null, so callers fill an item by setting
 * its public vars.
 */
class RoleCardItem() : Parcelable {
    var CardId: Long = 0
    var RoleId: Long = 0
    var CardName: String? = null
    var HasNum: Int = 0      //拥有的数量
    var CurrentLevel: Int = 0
    var MaxLevel: Int = 0
    var Type: Int = 0
    var ImageUrl: String? = null
    var MixNeedNum: Int = 0
    var CardActionUrl: String? = null
    var RankDesc: String? = null
    var Rank: Int = 0
    var AllCanUse: Int = 0

    /**
     * Reads in exactly the order writeToParcel writes: two longs, a string, four ints, a string,
     * an int, two strings, two ints; moving or adding one read without the matching write
     * misaligns every later field.
     */
    protected constructor(`in`: Parcel) : this() {
        AppMethodBeat.i(142639)
        this.CardId = `in`.readLong()
        this.RoleId = `in`.readLong()
        this.CardName = `in`.readString()
        this.HasNum = `in`.readInt()
        this.CurrentLevel = `in`.readInt()
        this.MaxLevel = `in`.readInt()
        this.Type = `in`.readInt()
        this.ImageUrl = `in`.readString()
        this.MixNeedNum = `in`.readInt()
        this.CardActionUrl = `in`.readString()
        this.RankDesc = `in`.readString()
        this.Rank = `in`.readInt()
        this.AllCanUse = `in`.readInt()
        AppMethodBeat.o(142639)
    }

    /**
     * Checks identity first, then type, then compares each field in declaration order and stops at
     * the first mismatch; nullable strings compare by content, and two nulls count as equal.
     */
    override fun equals(`object`: Any?): Boolean {
        AppMethodBeat.i(142640)
        if (this === `object`)
            run {
                AppMethodBeat.o(142640)
                return true
            }
        // This type check also smart-casts object, so the field reads below need no explicit cast.
        if (`object` !is RoleCardItem) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.CardId != `object`.CardId) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.RoleId != `object`.RoleId) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.CardName != `object`.CardName) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.HasNum != `object`.HasNum) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.CurrentLevel != `object`.CurrentLevel) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.MaxLevel != `object`.MaxLevel) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.Type != `object`.Type) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.ImageUrl != `object`.ImageUrl) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.MixNeedNum != `object`.MixNeedNum) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.CardActionUrl != `object`.CardActionUrl) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.RankDesc != `object`.RankDesc) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.Rank != `object`.Rank) {
            AppMethodBeat.o(142640)
            return false
        }

        if (this.AllCanUse != `object`.AllCanUse) {
            AppMethodBeat.o(142640)
            return false
        }

        AppMethodBeat.o(142640)
        return true
    }

    /**
     * Folds each field that equals compares into one value with the 31 multiplier, so equal items
     * hash equally; a null string adds 0 and overflow wraps. Example: CardId 1 and RoleId 2 give
     * 1, then 31*1+2 = 33 before CardName is mixed in.
     */
    override fun hashCode(): Int {
        var result = CardId.hashCode()
        result = 31 * result + RoleId.hashCode()
        result = 31 * result + CardName.hashCode()
        result = 31 * result + HasNum
        result = 31 * result + CurrentLevel
        result = 31 * result + MaxLevel
        result = 31 * result + Type
        result = 31 * result + ImageUrl.hashCode()
        result = 31 * result + MixNeedNum
        result = 31 * result + CardActionUrl.hashCode()
        result = 31 * result + RankDesc.hashCode()
        result = 31 * result + Rank
        result = 31 * result + AllCanUse
        return result
    }

    /**
     * writeString takes null, so the nullable strings come back as null after unparcelling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        AppMethodBeat.i(142638)
        dest.writeLong(this.CardId)
        dest.writeLong(this.RoleId)
        dest.writeString(this.CardName)
        dest.writeInt(this.HasNum)
        dest.writeInt(this.CurrentLevel)
        dest.writeInt(this.MaxLevel)
        dest.writeInt(this.Type)
        dest.writeString(this.ImageUrl)
        dest.writeInt(this.MixNeedNum)
        dest.writeString(this.CardActionUrl)
        dest.writeString(this.RankDesc)
        dest.writeInt(this.Rank)
        dest.writeInt(this.AllCanUse)
        AppMethodBeat.o(142638)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android framework
         * looks for it when rebuilding an item.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RoleCardItem> = object : Parcelable.Creator<RoleCardItem> {
            override fun createFromParcel(`in`: Parcel): RoleCardItem {
                AppMethodBeat.i(118503)
                AppMethodBeat.i(118497)
                val roleCardItem = RoleCardItem(`in`)
                AppMethodBeat.o(118497)
                AppMethodBeat.o(118503)
                return roleCardItem
            }

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int): Array<RoleCardItem?> {
                AppMethodBeat.i(118500)
                val roleCardItems = arrayOfNulls<RoleCardItem>(size)
                AppMethodBeat.o(118500)
                return roleCardItems
            }
        }
    }
}
