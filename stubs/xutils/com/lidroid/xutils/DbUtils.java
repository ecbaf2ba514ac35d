// Stand-in for xUtils 2 DbUtils: a small SQLite store for classes annotated with db.annotation.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {
    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;
    private boolean allowTransaction = true;
    private boolean debug;
    private boolean upgrading;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private interface Work {
        void run() throws Exception;
    }

    private DbUtils(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /** One instance per database file; a version change runs the listener, or drops all tables without one. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils db = INSTANCES.get(path);
        if (db == null) {
            db = new DbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName);
            INSTANCES.put(path, db);
        }
        if (db.database == null || !db.database.isOpen()) {
            db.database = db.context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
        int oldVersion = db.database.getVersion();
        // A create() reached again from inside the listener gets the instance without a second upgrade.
        if (oldVersion != dbVersion && !db.upgrading) {
            db.upgrading = true;
            try {
                if (oldVersion != 0) {
                    if (listener != null) {
                        listener.onUpgrade(db, oldVersion, dbVersion);
                    } else {
                        db.dropDb();
                    }
                }
                db.database.setVersion(dbVersion);
            } catch (DbException e) {
                Log.e(TAG, "upgrade failed", e);
            } finally {
                db.upgrading = false;
            }
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    // ---- writes ----

    public void save(Object entity) throws DbException {
        run(() -> insert(entity, "INSERT", false));
    }

    public void saveAll(List<?> entities) throws DbException {
        run(() -> {
            for (Object e : nonNull(entities)) insert(e, "INSERT", false);
        });
    }

    /** Inserts the entity and sets a generated id back on it. */
    public boolean saveBindingId(Object entity) throws DbException {
        final boolean[] saved = {false};
        run(() -> saved[0] = insert(entity, "INSERT", true) != -1);
        return saved[0];
    }

    public void saveBindingIdAll(List<?> entities) throws DbException {
        run(() -> {
            for (Object e : nonNull(entities)) insert(e, "INSERT", true);
        });
    }

    public void replace(Object entity) throws DbException {
        run(() -> insert(entity, "INSERT OR REPLACE", true));
    }

    public void replaceAll(List<?> entities) throws DbException {
        run(() -> {
            for (Object e : nonNull(entities)) insert(e, "INSERT OR REPLACE", true);
        });
    }

    /** A new auto-increment entity (id 0) is inserted; any other replaces the row of its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        run(() -> insert(entity, "INSERT OR REPLACE", true));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        run(() -> {
            for (Object e : nonNull(entities)) insert(e, "INSERT OR REPLACE", true);
        });
    }

    /** Updates the row of the entity's id; no column names means every column but the id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        run(() -> updateRow(entity, null, false, updateColumnNames));
    }

    /** Updates the rows matching whereBuilder (all rows when null) with the entity's values. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        run(() -> updateRow(entity, whereBuilder, true, updateColumnNames));
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        run(() -> {
            for (Object e : nonNull(entities)) updateRow(e, null, false, updateColumnNames);
        });
    }

    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        run(() -> {
            for (Object e : nonNull(entities)) updateRow(e, whereBuilder, true, updateColumnNames);
        });
    }

    /** Deletes the rows matching whereBuilder, or every row when it is null. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        run(() -> {
            TableInfo t = createTableIfNotExist(entityType);
            List<Object> args = new ArrayList<>();
            String where = whereBuilder == null ? "" : whereBuilder.toSql(args);
            exec("DELETE FROM \"" + t.name + "\"" + (where.isEmpty() ? "" : " WHERE " + where), args.toArray());
        });
    }

    public void dropTable(Class<?> entityType) throws DbException {
        run(() -> exec("DROP TABLE IF EXISTS \"" + table(entityType).name + "\"", new Object[0]));
    }

    /** Drops every table of the database. */
    public void dropDb() throws DbException {
        run(() -> {
            List<String> names = new ArrayList<>();
            try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
                while (c.moveToNext()) names.add(c.getString(0));
            }
            for (String name : names) exec("DROP TABLE IF EXISTS \"" + name + "\"", new Object[0]);
        });
    }

    public void execNonQuery(String sql) throws DbException {
        run(() -> exec(sql, new Object[0]));
    }

    /** The caller closes the returned cursor. */
    public Cursor execQuery(String sql) throws DbException {
        debug(sql);
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- reads ----

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // A table that does not exist yet is created here, so the result is an empty list; xUtils
        // 2 checks for the table first and returns null when it is missing.
        TableInfo t = createTableIfNotExistUnchecked(selector.getEntityType());
        List<Object> args = new ArrayList<>();
        String sql = selector.toSql("*", t.name, args);
        List<T> result = new ArrayList<>();
        try (Cursor c = query(sql, args)) {
            while (c.moveToNext()) result.add((T) t.read(c));
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector.limit(1));
        return all.isEmpty() ? null : all.get(0);
    }

    public long count(Selector selector) throws DbException {
        TableInfo t = createTableIfNotExistUnchecked(selector.getEntityType());
        List<Object> args = new ArrayList<>();
        String sql = selector.toSql("COUNT(*)", t.name, args);
        try (Cursor c = query(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- internals ----

    private static List<?> nonNull(List<?> list) {
        return list == null ? Collections.emptyList() : list;
    }

    private void debug(String sql) {
        if (debug) Log.d(TAG, sql);
    }

    private void run(Work work) throws DbException {
        boolean tx = allowTransaction && !database.inTransaction();
        if (tx) database.beginTransaction();
        try {
            work.run();
            if (tx) database.setTransactionSuccessful();
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (tx) database.endTransaction();
        }
    }

    private void exec(String sql, Object[] args) {
        debug(sql);
        database.execSQL(sql, args);
    }

    private Cursor query(String sql, List<Object> args) {
        debug(sql);
        String[] a = new String[args.size()];
        for (int i = 0; i < a.length; i++) {
            Object v = TableInfo.toDb(args.get(i));
            a[i] = v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v);
        }
        return database.rawQuery(sql, a);
    }

    private TableInfo createTableIfNotExistUnchecked(Class<?> type) throws DbException {
        try {
            return createTableIfNotExist(type);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private TableInfo createTableIfNotExist(Class<?> type) {
        TableInfo t = table(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (");
        for (int i = 0; i < t.fields.size(); i++) {
            Field f = t.fields.get(i);
            if (i > 0) sql.append(", ");
            sql.append('"').append(t.columns.get(i)).append("\" ").append(TableInfo.sqlType(f.getType()));
            if (f == t.id) sql.append(t.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        exec(sql.append(')').toString(), new Object[0]);
        return t;
    }

    /** Returns the new row id, or -1 when nothing was inserted. */
    private long insert(Object entity, String verb, boolean bindId) throws ReflectiveOperationException {
        if (entity == null) return -1;
        TableInfo t = createTableIfNotExist(entity.getClass());
        boolean withId = !t.autoIncrement || (!verb.equals("INSERT") && t.hasId(entity));
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < t.fields.size(); i++) {
            Field f = t.fields.get(i);
            if (f == t.id && !withId) continue;
            if (args.size() > 0) {
                cols.append(", ");
                marks.append(", ");
            }
            cols.append('"').append(t.columns.get(i)).append('"');
            marks.append('?');
            args.add(TableInfo.toDb(f.get(entity)));
        }
        String sql = verb + " INTO \"" + t.name + "\" (" + cols + ") VALUES (" + marks + ")";
        debug(sql);
        long rowId;
        try (SQLiteStatement st = database.compileStatement(sql)) {
            for (int i = 0; i < args.size(); i++) DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
            rowId = st.executeInsert();
        }
        if (bindId && rowId != -1 && t.autoIncrement && !withId) t.setId(entity, rowId);
        return rowId;
    }

    private void updateRow(Object entity, WhereBuilder where, boolean byWhere, String[] names) throws ReflectiveOperationException, DbException {
        if (entity == null) return;
        TableInfo t = createTableIfNotExist(entity.getClass());
        List<String> only = names == null ? Collections.emptyList() : Arrays.asList(names);
        StringBuilder set = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < t.fields.size(); i++) {
            Field f = t.fields.get(i);
            String col = t.columns.get(i);
            if (f == t.id || (!only.isEmpty() && !only.contains(col))) continue;
            if (set.length() > 0) set.append(", ");
            set.append('"').append(col).append("\" = ?");
            args.add(TableInfo.toDb(f.get(entity)));
        }
        if (set.length() == 0) return;
        if (!byWhere) {
            if (t.id == null || !t.hasId(entity)) throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
            where = WhereBuilder.b(t.idColumn, "=", t.id.get(entity));
        }
        String clause = where == null ? "" : where.toSql(args);
        exec("UPDATE \"" + t.name + "\" SET " + set + (clause.isEmpty() ? "" : " WHERE " + clause), args.toArray());
    }

    private static TableInfo table(Class<?> type) {
        TableInfo t = TABLES.get(type);
        if (t == null) {
            t = new TableInfo(type);
            TABLES.put(type, t);
        }
        return t;
    }

    /** Columns are all non-static, non-transient fields of a supported type, superclass fields first. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field id;
        String idColumn;
        boolean autoIncrement;

        TableInfo(Class<?> type) {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            name = table != null && !TextUtils.isEmpty(table.name()) ? table.name() : type.getName().replace('.', '_');
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                    f.setAccessible(true);
                    Column column = f.getAnnotation(Column.class);
                    Id idAnn = f.getAnnotation(Id.class);
                    String col = column != null && !TextUtils.isEmpty(column.column()) ? column.column()
                            : idAnn != null && !TextUtils.isEmpty(idAnn.column()) ? idAnn.column() : f.getName();
                    fields.add(f);
                    columns.add(col);
                    if (idAnn != null) setIdField(f, col);
                }
            }
            if (id == null) {
                for (int i = 0; i < fields.size(); i++) {
                    String n = fields.get(i).getName();
                    if (n.equals("id") || n.equals("_id")) setIdField(fields.get(i), columns.get(i));
                }
            }
            if (id == null) throw new IllegalArgumentException("no id field in " + type);
        }

        private void setIdField(Field f, String col) {
            id = f;
            idColumn = col;
            Class<?> c = f.getType();
            autoIncrement = f.getAnnotation(NoAutoIncrement.class) == null
                    && (c == int.class || c == Integer.class || c == long.class || c == Long.class);
        }

        /**
         * A char or Character field gets no SQL type here, so it is silently left out of the
         * table; xUtils 2 stores such fields as columns through its column converters.
         */
        static String sqlType(Class<?> c) {
            if (c == int.class || c == Integer.class || c == long.class || c == Long.class || c == short.class
                    || c == Short.class || c == byte.class || c == Byte.class || c == boolean.class
                    || c == Boolean.class || Date.class.isAssignableFrom(c)) return "INTEGER";
            if (c == float.class || c == Float.class || c == double.class || c == Double.class) return "REAL";
            if (c == String.class) return "TEXT";
            if (c == byte[].class) return "BLOB";
            return null;
        }

        static Object toDb(Object v) {
            if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
            if (v instanceof Date) return ((Date) v).getTime();
            return v;
        }

        boolean hasId(Object entity) throws IllegalAccessException {
            Object v = id.get(entity);
            return v instanceof Number ? ((Number) v).longValue() != 0 : v != null;
        }

        void setId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> c = id.getType();
            id.set(entity, c == int.class || c == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }

        Object read(Cursor c) throws ReflectiveOperationException {
            java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object entity = ctor.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                int idx = c.getColumnIndex(columns.get(i));
                if (idx < 0) continue;
                Field f = fields.get(i);
                Class<?> t = f.getType();
                if (c.isNull(idx)) {
                    if (!t.isPrimitive()) f.set(entity, null);
                    continue;
                }
                Object v;
                if (t == int.class || t == Integer.class) v = c.getInt(idx);
                else if (t == long.class || t == Long.class) v = c.getLong(idx);
                else if (t == short.class || t == Short.class) v = c.getShort(idx);
                else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(idx);
                else if (t == boolean.class || t == Boolean.class) v = c.getLong(idx) != 0;
                else if (t == float.class || t == Float.class) v = c.getFloat(idx);
                else if (t == double.class || t == Double.class) v = c.getDouble(idx);
                else if (t == byte[].class) v = c.getBlob(idx);
                else if (t == String.class) v = c.getString(idx);
                else v = t == java.sql.Date.class ? new java.sql.Date(c.getLong(idx)) : new Date(c.getLong(idx));
                f.set(entity, v);
            }
            return entity;
        }
    }
}
