/*
 * Holds a role's book id, role id, name, position, avatar address, help address and book name; the
 * ids start at 0 and the texts as empty strings.
 */
package com.jaltelio.QDReader.repository.entity.role

class RoleInfoBean {

    /**
     * 书id
     */
    var RoleBookId = 0L
        private set

    /**
     * 角色id
     */
    var RoleId = 0L
        private set

    /**
     * 角色名
     */
    val RoleName: String? = ""

    /**
     * 第几位
     */
    val Position: String? = ""

    /**
     * 头像地址
     */
    val RoleHeadIcon: String? = ""

    /**
     * 相关帮助地址
     */
    val RoleHelpUrl: String? = ""

    /**
     * 角色所在作品
     */
    val RoleBookName: String? = ""

}
