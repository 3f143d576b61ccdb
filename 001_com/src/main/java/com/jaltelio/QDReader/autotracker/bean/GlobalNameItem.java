/*
 * Bundles four names that locate a view: its activity, its fragment, its layout name and its
 * resource id name. Fill it either through the four-argument constructor or through the
 * no-argument constructor followed by setters. It holds values only and has no logic.
 */
package com.jaltelio.QDReader.autotracker.bean;

import com.android.internal.util.Predicate;

public class GlobalNameItem {

    /**
     * Arguments are taken positionally as activity, fragment, layout, id. Swapping two strings
     * compiles fine but stores them under the wrong names.
     */
    public GlobalNameItem(String activityName,String fragmentName,String layoutName,String idName){
        this.activityName = activityName;
        this.fragmentName = fragmentName;
        this.layoutName = layoutName;
        this.idName = idName;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    public GlobalNameItem(){
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    //activity 名
    private String activityName;
    //fragment 名
    private String fragmentName;
    //view 的 layout-name
    private String layoutName;
    //view 的 res-name
    private String idName;
    /**
     * A field not supplied through either constructor or a setter stays null.
     */
    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }



}
