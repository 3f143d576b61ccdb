package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleBean;

/**
 * 我的圈子
 */
final class MyCircleModuleTypeToken extends TypeToken<ServerResponse<CircleModuleBean<MyCircleBean>>> {
}
