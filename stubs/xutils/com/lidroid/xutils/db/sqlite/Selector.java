// Stand-in for xUtils 2 Selector: a SELECT over one entity's table.
package com.lidroid.xutils.db.sqlite;

import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        return where(WhereBuilder.b(columnName, op, value));
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ")
                .append('"').append(columnName).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The full SELECT of the given columns from table; where values are appended to bindArgs. */
    public String toSql(String columns, String table, List<Object> bindArgs) {
        // Where values reach the query as ? placeholders appended to bindArgs, whereas the xUtils
        // 2 Selector gives its SELECT through toString with the values written into the text.
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"").append(table).append('"');
        if (whereBuilder != null) {
            String where = whereBuilder.toSql(bindArgs);
            if (where.length() > 0) {
                sql.append(" WHERE ").append(where);
            }
        }
        sql.append(orderBy);
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }
}
