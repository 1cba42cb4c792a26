/*
 * Stores an arbitrary value as a JSON string column for greenDAO using Gson; null is written as an
 * empty string, which is read back as null.
 */
package com.lorlezo.lib_model.dbconverter.tiki;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

public class RandQuestionTypeConverter implements PropertyConverter<Object, String> {
    @Override
    public Object convertToEntityProperty(String databaseValue) {
        if(StringUtils.isEmpty(databaseValue)){
            return null;
        } else {
            // Parsing as Object makes Gson return generic structures, such as maps for JSON
            // objects and Double for numbers.
            TypeToken<Object> token = new TypeToken<Object>() {};
            return new Gson().fromJson(databaseValue, token.getType());
        }
    }

    @Override
    public String convertToDatabaseValue(Object arrays) {
        if (arrays == null) {
            return "";
        } else {
            return new Gson().toJson(arrays);
        }
    }
}
