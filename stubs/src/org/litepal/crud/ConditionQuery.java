// Stand-in for the LitePal library, which is not available here. Written from the app's own
// calls; it only covers what the app uses.
package org.litepal.crud;

import java.util.List;

/** A pending query made by DataSupport.where or DataSupport.order. */
public class ConditionQuery {
    private final String[] conditions;
    private final String orderBy;

    ConditionQuery(String[] conditions, String orderBy) {
        this.conditions = conditions;
        this.orderBy = orderBy;
    }

    /** The matching rows, in the requested order (insertion order by default). */
    public <T> List<T> find(Class<T> modelClass) {
        return TableMapper.query(modelClass, conditions, orderBy, null);
    }

    /** The first matching row, or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = TableMapper.query(modelClass, conditions, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
