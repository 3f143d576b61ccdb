/*
 * Groups a titled page of RoleImageGallery entries with a total count, an upload flag and a doc
 * URL. It is a plain holder with no logic, and unlike RoleImageGallery it is not Parcelable, so it
 * cannot be written to a Parcel as is.
 */
package com.jaltelio.QDReader.component.entity;

import java.util.List;

public class RoleImageGalleryConcat {
    private int AllowUploadRoleImage;
    private String GalleryDocUrl;
    private String Title;
    /**
     * Stored apart from RoleImgList, and nothing ties it to the list's size, so the two can
     * differ.
     */
    private int TotalCount;
    private List<RoleImageGallery> RoleImgList;

    public int getAllowUploadRoleImage() {
        return AllowUploadRoleImage;
    }

    public void setAllowUploadRoleImage(int allowUploadRoleImage) {
        AllowUploadRoleImage = allowUploadRoleImage;
    }

    public String getGalleryDocUrl() {
        return GalleryDocUrl;
    }

    public void setGalleryDocUrl(String galleryDocUrl) {
        GalleryDocUrl = galleryDocUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<RoleImageGallery> getRoleImgList() {
        return RoleImgList;
    }

    public void setRoleImgList(List<RoleImageGallery> roleImgList) {
        RoleImgList = roleImgList;
    }
}
