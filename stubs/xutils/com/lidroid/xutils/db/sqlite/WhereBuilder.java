// Stand-in for xUtils 2 WhereBuilder: a WHERE clause whose values are bound as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {
    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE", "NOT LIKE");
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        String o = op.trim().toUpperCase(Locale.US);
        // Only these operators pass here; the xUtils 2 WhereBuilder also takes IN, NOT IN, BETWEEN
        // and NOT BETWEEN, which this stub rejects with IllegalArgumentException.
        if (!OPERATORS.contains(o)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            sql.append("=".equals(o) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(o).append(" ?");
            args.add(value);
        }
        return this;
    }

    /** The clause without "WHERE"; its values are appended to bindArgs in order. */
    public String toSql(List<Object> bindArgs) {
        bindArgs.addAll(args);
        return sql.toString();
    }
}
