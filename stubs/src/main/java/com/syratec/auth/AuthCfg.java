// Stand-in for the maker's auth-config library: an auth profile's configuration (of one of its kinds).
package com.syratec.auth;

public interface AuthCfg {
}
