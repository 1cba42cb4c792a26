/*
 * Converts a list of QuestionTab beans to and from a JSON string column for greenDAO, using Gson
 * both ways. A null or empty list is stored as an empty string, and an empty or null string is
 * read back as a new empty list, so the entity never receives null.
 */
package com.lorlezo.lib_model.dbconverter.tiki;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlezo.lib_model.bean.tiku.QuestionTab;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class QuestionTabListConverter implements PropertyConverter<List<QuestionTab>, String> {

    @Override
    public List<QuestionTab> convertToEntityProperty(String databaseValue) {
        if(StringUtils.isEmpty(databaseValue)){
            return new ArrayList<>();
        } else {
            // The anonymous TypeToken keeps the element type, so Gson builds QuestionTab objects
            // rather than generic maps.
            TypeToken<List<QuestionTab>> token = new TypeToken<List<QuestionTab>>() {};
            return new Gson().fromJson(databaseValue, token.getType());
        }
    }

    @Override
    public String convertToDatabaseValue(List<QuestionTab> arrays) {
        if (arrays == null || arrays.size() == 0) {
            return "";
        } else {
            return new Gson().toJson(arrays);
        }
    }
}
