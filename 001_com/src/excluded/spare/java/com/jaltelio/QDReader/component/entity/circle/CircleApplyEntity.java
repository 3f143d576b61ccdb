/*
 * Carries a circle's id, image URL, name, content text and tag array as public fields that the
 * constructor sets together. It implements Serializable, so every field type must stay
 * serializable for instances to be written out.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;

import java.io.Serializable;

public class CircleApplyEntity implements Serializable {

    public String circleId;
    public String imageUrl;
    public String circleName;
    public String circleContent;
    public String[] tags;

    public CircleApplyEntity(String circleId, String imageUrl, String circleName, String circleContent, String[] tags) {
        this.circleId = circleId;
        this.imageUrl = imageUrl;
        this.circleName = circleName;
        this.circleContent = circleContent;
        this.tags = tags;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
