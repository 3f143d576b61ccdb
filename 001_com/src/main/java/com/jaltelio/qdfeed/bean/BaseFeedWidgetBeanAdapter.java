package com.jaltelio.qdfeed.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;

import java.lang.reflect.Type;

import app.feed.FeedWidgetRegistry;

/**
 * Reads a feed widget as the bean class that FeedWidgetRegistry holds for its widgetName; a
 * widget of an unknown name is read as null, so it is left out.
 */
public class BaseFeedWidgetBeanAdapter implements JsonDeserializer<BaseFeedWidgetBean> {

    @Override
    public BaseFeedWidgetBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement name = object.get("widgetName");
        if (name == null || !name.isJsonPrimitive()) {
            return null;
        }
        Class beanClass = FeedWidgetRegistry.getInstance().getBeanClass(name.getAsString());
        if (!FeedWidgetRegistry.getInstance().isBeanClass(beanClass)) {
            return null;
        }
        return context.deserialize(json, beanClass);
    }
}
