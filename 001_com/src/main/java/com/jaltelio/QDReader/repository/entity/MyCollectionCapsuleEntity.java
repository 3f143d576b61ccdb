package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the capsules (short posts) a user published or follows.
 */
public class MyCollectionCapsuleEntity {

    @SerializedName("CapsuleList")
    public List<MyCollectionCapsuleItem> capsuleList;
}
