package com.syratec.core.app;

/** Access point to configuration kept in the database; its users hold it as a bean and call no member. */
public class DatabaseConfigAccessor {
}
