package com.syratec.inf.dashboard.freedom;

/** Stand-in for the maker's dashboard library (not rebuilt): only the members this program names. */
public interface FreedomDashboardService {
    enum MessageType {
    }
}
