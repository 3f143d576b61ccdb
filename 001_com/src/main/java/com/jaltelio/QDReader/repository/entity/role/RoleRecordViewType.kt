package com.jaltelio.QDReader.repository.entity.role

/**
 * The rows of a role's record page; adapters use the ordinal as the view type. VIEW_TYPE_OTHER is
 * the default of a row that is none of them.
 */
enum class RoleRecordViewType {
    VIEW_TYPE_BASE_INFO,
    VIEW_TYPE_RELATION,
    VIEW_TYPE_STORY,
    VIEW_TYPE_TAG,
    VIEW_TYPE_OTHER
}
