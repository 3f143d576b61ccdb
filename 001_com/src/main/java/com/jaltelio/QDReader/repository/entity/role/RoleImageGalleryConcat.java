/*
 * Carries one response for a role's picture gallery: the list of RoleImageGallery entries plus a
 * total count, a title, a GalleryDocUrl string and three int flags (AllowUploadRoleImage,
 * IsUserUploadImg, IsAdmin). The fields are plain holders spelled like their JSON keys, and a
 * missing key leaves null for the list and the strings and 0 for the ints.
 */
package com.jaltelio.QDReader.repository.entity.role;

import java.util.List;

public class RoleImageGalleryConcat {


    private List<RoleImageGallery> RoleImgList;
    /**
     * TotalCount is a separate value from the list's size, and nothing here keeps the two equal,
     * so code must not assume RoleImgList.size() matches it.
     */
    private int TotalCount;
    private String Title;
    private String GalleryDocUrl;
    private int AllowUploadRoleImage;
    private int IsUserUploadImg;
    private int IsAdmin;

    public int getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        IsAdmin = isAdmin;
    }

    public int getIsUserUploadImg() {
        return IsUserUploadImg;
    }

    public void setIsUserUploadImg(int isUserUploadImg) {
        IsUserUploadImg = isUserUploadImg;
    }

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
