/*
 * Declares fetching selectable roles and relations, and creating a relation from two ids.
 */
package com.jaltelio.QDReader.ui.contract;

public interface RoleRelationPresenter
{
    void getSelectableRelateRole();

    void getSelectableRoleRelationList(long roleId);

    void createRoleRelation(long roleId, long relationId);
}
