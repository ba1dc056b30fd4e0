// Stand-in for the host's UpdateQuery.
package com.adventnet.ds.query;

import java.util.List;

public interface UpdateQuery {

    void setUpdateColumn(String column, Object value);

    void setCriteria(Criteria criteria);

    /** The update as SQL; its values are added to params in order. */
    String toSql(List<Object> params);
}
