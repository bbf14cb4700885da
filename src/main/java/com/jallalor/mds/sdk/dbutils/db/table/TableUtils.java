/*
 * Collects the fields marked with Column from a class and from each of its superclasses into a map
 * keyed by column name. findColumnMap creates the map and hands it to addColumns2Map. That method
 * reads one class's declared fields, then recurses into the superclass and stops at Object. Fields
 * of the subclass are visited first, so when a name repeats, the subclass entry is the one kept.
 */
package com.jallalor.mds.sdk.dbutils.db.table;

import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.converter.ColumnConverterFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;

final class TableUtils {

    private TableUtils() {
    }

    /**
     * 递归获取该类及父类中被注解的列
     * @param clazz The class need traverse annotation column
     * @return column list, contain super class column
     */
    static synchronized LinkedHashMap<String, ColumnEntity> findColumnMap(Class<?> clazz) {
        // A LinkedHashMap keeps visiting order, so the subclass's columns come before the
        // superclass's columns.
        LinkedHashMap<String, ColumnEntity> map = new LinkedHashMap<String, ColumnEntity>();
        addColumns2Map(clazz, map);
        return map;
    }

    private static void addColumns2Map(Class<?> clazz, HashMap<String, ColumnEntity> map) {
        if (Object.class.equals(clazz)) {
            return;
        }
        try {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                int modifiers = field.getModifiers();
                // Static and transient fields are never columns, even when annotated.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    // An annotated field whose type has no column converter is dropped silently.
                    if (ColumnConverterFactory.isSupportColumnConverter(field.getType())) {
                        ColumnEntity entity = new ColumnEntity(clazz, field, column);
                        // The first entry stored under a name wins, which gives the most derived
                        // class priority over its superclasses.
                        if (!map.containsKey(entity.getName())) {
                            map.put(entity.getName(), entity);
                        }
                    }
                }
            }
            addColumns2Map(clazz.getSuperclass(), map);
        } catch (Throwable e) {
            LogUtil.e(e.getMessage(), e);
        }
    }
}
