/*
 * Three database lock levels that dispatch to a visitor-style converter. Each constant calls its
 * own converter method, so callers map a lock type to any result type without a switch. Any new
 * constant must implement convert.
 */
package com.syratec.svc.common.data;

public enum DBLockType {
    NONE {
        @Override
        public <T> T convert(DBLockTypeConverter<T> converter) {
            return converter.convertNone();
        }
    },
    SHARED {
        @Override
        public <T> T convert(DBLockTypeConverter<T> converter) {
            return converter.convertSharedLock();
        }
    },
    UPDATE {
        @Override
        public <T> T convert(DBLockTypeConverter<T> converter) {
            return converter.convertUpdateLock();
        }
    };

    public interface DBLockTypeConverter<T> {
        T convertNone();
        T convertSharedLock();
        T convertUpdateLock();
    }

    public abstract <T> T convert(DBLockTypeConverter<T> converter);
}
