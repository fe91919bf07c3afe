/*
 * Row callback that only records whether at least one row reached process; getResult stays false
 * until then.
 */
package com.syratec.svc.common.data;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.RowData;

public class CheckResultProcessor implements IRowProcessor {
    private boolean result = false;

    @Override
    public void process(RowData rd) {
        result = true;
    }

    public boolean getResult() {
        return result;
    }
}
