/*
 * A greenDAO property converter that stores a list of strings in one text column as a JSON array
 * written and read with Gson.
 */
package com.lorlezo.lib_model.dbconverter.tiki;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of strings as one JSON string column, like QuestionTabListConverter.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // An empty or null column yields a new empty list rather than null, so entity code can
        // iterate without a null check.
        if (StringUtils.isEmpty(databaseValue)) {
            return new ArrayList<>();
        } else {
            TypeToken<List<String>> token = new TypeToken<List<String>>() {};
            return new Gson().fromJson(databaseValue, token.getType());
        }
    }

    @Override
    public String convertToDatabaseValue(List<String> arrays) {
        // Null and empty lists are both written as an empty string, which reads back as an empty
        // list, so a stored null comes back empty.
        if (arrays == null || arrays.size() == 0) {
            return "";
        } else {
            return new Gson().toJson(arrays);
        }
    }
}
