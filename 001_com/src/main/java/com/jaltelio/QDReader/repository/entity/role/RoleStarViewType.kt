package com.jaltelio.QDReader.repository.entity.role

/**
 * The rows of a role's star page; adapters use the ordinal as the view type. VIEW_TYPE_OTHER is
 * the default of a row that is none of them.
 */
enum class RoleStarViewType {
    VIEW_TYPE_STAR_INFO,
    VIEW_TYPE_CIRCLE,
    VIEW_TYPE_LIST,
    VIEW_TYPE_OTHER
}
