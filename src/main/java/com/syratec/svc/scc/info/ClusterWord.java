package com.syratec.svc.scc.info;

/** A word of a social cluster; its class names the text helpers' log category. */
public class ClusterWord {
}
