/*
 * Lets greenDAO store a List<File> property as one JSON text column. The list is written with Gson
 * and read back using a TypeToken for the generic list type. Null maps to null in both directions,
 * so an absent list stays absent rather than becoming empty.
 */
package com.zalmevex.yb.zksf.modules.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DeviceConverter implements PropertyConverter<List<File>, String> {
    @Override
    public List<File> convertToEntityProperty(String databaseValue) {
        if(databaseValue == null) {
            return null;
        }
        return new Gson().fromJson(databaseValue, new TypeToken<List<File>>(){}.getType());
    }

    @Override
    public String convertToDatabaseValue(List<File> entityProperty) {
        if(entityProperty == null) {
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
