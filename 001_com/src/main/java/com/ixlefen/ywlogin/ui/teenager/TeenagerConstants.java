package com.ixlefen.ywlogin.ui.teenager;

/**
 * These key strings must match the ContentValues keys the host supplies.
 */
public interface TeenagerConstants {
    String EXTRA_KEY_TEENAGER_CONFIG = "extra_key_teenager_config";

    String EXTRA_KEY_YWGUID = "ywguid";
    String EXTRA_KEY_YWKEY = "ywkey";
    String EXTRA_KEY_DARK_MODE = "darkMode";//true暗黑模式  false正常模式
    String EXTRA_KEY_TEENAGER_STATUS = "teenagerStatus";//0 未开通 1已经开通 2待审核
    String EXTRA_KEY_TEENAGER_UNOPENED_DESC = "teenagerUnopenedDesc";//描述
    String EXTRA_KEY_TEENAGER_OPENED_DESC = "teenagerOpenedDesc";//描述
    String EXTRA_KEY_TEENAGER_APPEAL_DESC = "teenagerAppealDesc";//描述
    String EXTRA_KEY_THEME_NORMAL_COLOR = "themeNormalColor";//默认主题颜色
    String EXTRA_KEY_DISABLE_COLOR = "disableColor";//主题需要置灰的颜色
    String EXTRA_KEY_IMMERSIVE_STATUS_BAR = "immersiveStatusBar";//（状态栏透明化）

    //业务方点击返回按钮
    int CODE_BUSINESS_CLICK_BACK = -1000;
    //状态改变的业务码
    int CODE_BUSINESS_STATUS_CHANGED = -1001;
    //登录失效
    int CODE_BUSINESS_LOGIN_INVALID = -1002;



    /**
     * Status values stored in TeenagerConfig.teenagerStatus. isTeenagerStatus accepts exactly
     * these three.
     */
    int TEENAGER_STATUS_UNOPENED = 0;//0 未开通
    int TEENAGER_STATUS_OPENED = 1;//1已经开通
    int TEENAGER_STATUS_APPEAL = 2;//2待审核  申诉页面使用


    /**
     * Password step codes share the teenagerStatus field and stay apart from 0–2.
     * closePasswordMode uses 22.
     */
    int TEENAGER_PASSWORD_OPEN = 20;//开通 密码设置
    int TEENAGER_PASSWORD_OPEN_CONFIRM = 21;//确认密码设置
    int TEENAGER_PASSWORD_CLOSE = 22;//关闭 密码设置
    int TEENAGER_PASSWORD_CHANGE_CHECK = 23;//修改密码 校验密码
    int TEENAGER_PASSWORD_CHANGE_NEW = 24;//修改密码 新密码
    int TEENAGER_PASSWORD_CHANGE_NEW_CONFIRM = 25;//确认密码设置  待修改确认密码


    /**
     * Differs from CODE_BUSINESS_LOGIN_INVALID (-1002). The two values are not interchangeable.
     */
    int CODE_LOGIN_INVALID = 1000;//登录失效
}
