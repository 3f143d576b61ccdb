/*
 * Holds one entry of a role ranking banner: the role and its book by id and name, two image urls,
 * an action url, a position with its mark, and a champion description, plus Col, DataType, DataId
 * and Pos. The fields are spelled like their keys and have no initial values, so absent values are
 * null or 0. Every method is a plain accessor.
 */
package com.jaltelio.QDReader.repository.entity.role;

public class RoleRankBannerItem {


    /**
     * The ids are long, so a value such as 3000000000 fits.
     */
    private long RoleId;
    private long BookId;
    private String BookName;
    private String RoleName;
    /**
     * Type is an int with no named values here, and any code is kept as received.
     */
    private int Type;
    private String Col;
    private String DataType;
    private String DataId;
    private int Pos;
    /**
     * RoleImgUrl and ImgUrl are separate image urls with their own accessors, and nothing here
     * falls back from one to the other when one is null.
     */
    private String RoleImgUrl;
    private String ImgUrl;
    private String ActionUrl;
    private String Position;
    private String PositionMark;
    private String ChampionDesc;

    public long getRoleId() {
        return RoleId;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public long getBookId() {
        return BookId;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getRoleImgUrl() {
        return RoleImgUrl;
    }

    public void setRoleImgUrl(String roleImgUrl) {
        RoleImgUrl = roleImgUrl;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getChampionDesc() {
        return ChampionDesc;
    }

    public String getPositionMark() {
        return PositionMark;
    }

    public void setPositionMark(String positionMark) {
        PositionMark = positionMark;
    }

    public void setChampionDesc(String championDesc) {
        ChampionDesc = championDesc;
    }

    public void setCol(String col) {
        Col = col;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public void setPos(int pos) {
        Pos = pos;
    }
}
