/*
 * Stand-in for LitePal's query builder (see org.litepal.LitePalApplication): DataSupport.where
 * holds a where clause and its arguments until find runs it.
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String selection;
    private final String[] args;

    ClusterQuery(String[] conditions) {
        selection = conditions == null || conditions.length == 0 ? null : conditions[0];
        args = conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, selection, args);
    }
}
